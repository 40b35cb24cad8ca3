/*
 * Decides, for a BrowseScrollView, whether a scroll gesture is mostly vertical. It does this only
 * through onScroll's return value. Every other callback does nothing or returns false.
 */
package com.taobao.wireless.life.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells a vertical scroll (true) from a horizontal one on a BrowseScrollView.
 */
final class ScrollGestureListener
  implements GestureDetector.OnGestureListener
{
  final BrowseScrollView view;

  ScrollGestureListener(BrowseScrollView paramBrowseScrollView)
  {
    this.view = paramBrowseScrollView;
  }

  @Override
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    return false;
  }

  @Override
  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  @Override
  public final void onLongPress(MotionEvent paramMotionEvent)
  {
  }

  @Override
  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // The third argument is the vertical distance and the second the horizontal one. For example,
    // a move of 3 across and 5 down returns true. Equal distances count as horizontal.
    return Math.abs(paramFloat2) > Math.abs(paramFloat1);
  }

  @Override
  public final void onShowPress(MotionEvent paramMotionEvent)
  {
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    return false;
  }
}
