/*
 * Handles gestures on the index menu of a SlideIndexView: a fling that is mostly leftward, or a
 * single tap, calls hide on the view, and other gestures are ignored.
 */
package com.taobao.wireless.life.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Closes the index menu on a fling to the left or on a tap beside its list.
 */
final class IndexGestureListener
  implements GestureDetector.OnGestureListener
{
  final SlideIndexView view;

  IndexGestureListener(SlideIndexView paramSlideIndexView)
  {
    this.view = paramSlideIndexView;
  }

  @Override
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    // Returning true on down lets the detector go on to report the fling or the tap of the same
    // gesture.
    return true;
  }

  @Override
  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // A negative horizontal velocity is a leftward fling, and it must also be faster across than
    // up or down, so velocities of -200 and 900 leave the menu open.
    if ((paramFloat1 < 0.0F) && (Math.abs(paramFloat1) > Math.abs(paramFloat2)))
    {
      this.view.hide();
      return true;
    }
    return false;
  }

  @Override
  public final void onLongPress(MotionEvent paramMotionEvent)
  {
  }

  @Override
  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  @Override
  public final void onShowPress(MotionEvent paramMotionEvent)
  {
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    this.view.hide();
    return true;
  }
}
