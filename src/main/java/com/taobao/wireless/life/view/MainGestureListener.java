/*
 * Gesture callbacks that page MainViewGroup sideways and start the favorite action on a long
 * press. Scrolls that are mostly horizontal drag the group with scrollBy and set dragging. Flings
 * above the platform minimum move one page through cancelSnap and scrollToPage, and edge drags are
 * reported to the group's scrollListener. All paging is skipped while the group is locked. A long
 * press on a RefreshableView page saves the press point and posts this runnable, whose run passes
 * that point to favoriteItem.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class MainGestureListener
  implements GestureDetector.OnGestureListener, Runnable
{
  final MainViewGroup group;
  final Context context;
  // The item's own long click marks it as selected (ItemLongClickListener); newer platforms
  // report it after this long press, so the press is handled a tap timeout later (run).
  private RefreshableView pressedView;
  /**
   * Press point in window coordinates: the event's view-relative x and y plus the group's window
   * offset.
   */
  private int pressX;
  private int pressY;

  MainGestureListener(MainViewGroup paramMainViewGroup, Context paramContext)
  {
    this.group = paramMainViewGroup;
    this.context = paramContext;
  }

  @Override
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    // Every handler here returns false, so none of them reports the gesture as consumed.
    return false;
  }

  @Override
  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    int i = (int)Math.abs(paramFloat1);
    int j = (int)Math.abs(paramFloat2);
    if ((!this.group.locked) && (i >= j) && (Math.abs(paramFloat1) > ViewConfiguration.get(this.context).getScaledMinimumFlingVelocity()))
    {
      // A positive x velocity, finger moving right, goes back one page and a negative one goes
      // forward. On page 0, a rightward fling does nothing.
      if ((paramFloat1 > 0.0F) && (this.group.currentIndex > 0))
      {
        this.group.cancelSnap();
        this.group.scrollToPage(this.group.currentIndex - 1);
      }
      else if ((paramFloat1 < 0.0F) && (this.group.currentIndex < this.group.getChildCount() - 1))
      {
        this.group.cancelSnap();
        this.group.scrollToPage(this.group.currentIndex + 1);
      }
    }
    return false;
  }

  @Override
  public final void onLongPress(MotionEvent paramMotionEvent)
  {
    if (this.group.isMoving())
      return;
    // Only the current page is checked, and only a RefreshableView page reacts; a press during a
    // page move is ignored.
    View localView = this.group.getChildAt(this.group.currentIndex);
    if ((localView instanceof RefreshableView))
    {
      int[] arrayOfInt = new int[2];
      this.group.getLocationInWindow(arrayOfInt);
      this.pressedView = (RefreshableView)localView;
      this.pressX = (int)paramMotionEvent.getX() + arrayOfInt[0];
      this.pressY = (int)paramMotionEvent.getY() + arrayOfInt[1];
      this.group.postDelayed(this, ViewConfiguration.getTapTimeout());
    }
  }

  @Override
  public final void run()
  {
    this.pressedView.favoriteItem(this.pressX, this.pressY);
  }

  @Override
  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    int i = (int)Math.abs(paramFloat1);
    int j = (int)Math.abs(paramFloat2);
    if ((!this.group.locked) && (i >= j))
    {
      // Edge drags are reported as 1 when pulling past the last page, whose scroll must equal
      // (count - 1) × width, e.g. 1440 for three 720-pixel pages. They are reported as 2 when
      // pulling before the first page at scroll 0.
      if ((paramFloat1 > 0.0F) && (this.group.currentIndex == this.group.getChildCount() - 1) && (this.group.getScrollX() == (this.group.getChildCount() - 1) * this.group.getWidth()))
        this.group.scrollListener.onScroll(this.group.currentIndex, 1);
      else if ((paramFloat1 < 0.0F) && (this.group.currentIndex == 0) && (this.group.getScrollX() == 0))
        this.group.scrollListener.onScroll(this.group.currentIndex, 2);
      // the first page does not scroll right, the last page does not scroll left
      if (((this.group.currentIndex != 0) || (!(paramFloat1 < 0.0F))) && ((this.group.currentIndex != this.group.getChildCount() - 1) || (!(paramFloat1 > 0.0F))))
      {
        this.group.scrollBy((int)paramFloat1, 0);
        this.group.dragging = true;
      }
    }
    return false;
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
