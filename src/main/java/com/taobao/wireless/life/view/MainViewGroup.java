/*
 * Runs the horizontal pager of the main screen: each child is measured to the group's full size
 * and laid out side by side, with page i starting at i times the width. onInterceptTouchEvent
 * takes over a mostly horizontal drag past the touch slop, unless the index menu locks the pager
 * or a nested vertical scroll blocks it. When the finger lifts, the nearest page is chosen unless
 * a fling already chose one through cancelSnap. Page changes go through changePage, which posts
 * hide and show messages to a MainViewGroupHandler, while the Scroller drives the motion in
 * computeScroll.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The horizontal pager of the main screen: one child per page, each as wide as the group. A drag
 * moves the pages, a fling or the finger lifting turns to the next, previous or nearest page; the
 * pages are told when they are shown or hidden (MainViewGroupHandler).
 */
public class MainViewGroup extends ViewGroup implements IndexSlideListener {

    private static final int SCROLL_DURATION = 300;

    /* 索引菜单显示期间不翻页 */
    boolean locked = false;
    int currentIndex = 0;
    /* 正在拖动页面 */
    boolean dragging = false;
    PageScrollListener scrollListener;

    /* 子视图竖向滚动期间不翻页 */
    private boolean blocked = false;
    private boolean flung = false;
    private float downX;
    private float downY;
    private int touchSlop;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private Handler handler = new MainViewGroupHandler(this);

    public MainViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new MainGestureListener(this, context));
    }

    public final void setPageScrollListener(PageScrollListener listener) {
        this.scrollListener = listener;
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Shows page index at once.
     */
    public final void setCurrentIndex(int index) {
        // Stops any running animation first, so computeScroll does not pull the view back toward
        // the old target.
        scroller.forceFinished(true);
        changePage(index);
        scrollTo(index * getWidth(), 0);
    }

    /**
     * Scrolls to page index.
     */
    final void scrollToPage(int index) {
        changePage(index);
        int dx = index * getWidth() - getScrollX();
        if (dx != 0) {
            scroller.startScroll(getScrollX(), 0, dx, 0, SCROLL_DURATION);
            invalidate();
        }
        // Message 3 with the index is posted once the animation time has passed, even when no
        // scroll was needed.
        handler.sendMessageDelayed(handler.obtainMessage(3, index, 0), SCROLL_DURATION);
    }

    private void changePage(int index) {
        // Choosing the same page sends nothing. Otherwise the old page gets a hide message (2)
        // before the new one gets a show message (1), each carrying its page index.
        if (index != currentIndex) {
            handler.sendMessage(handler.obtainMessage(2, currentIndex, 0));
            currentIndex = index;
            handler.sendMessage(handler.obtainMessage(1, index, 0));
        }
    }

    /**
     * A fling has chosen the page: lifting the finger does not snap back.
     */
    final void cancelSnap() {
        flung = true;
    }

    final boolean isMoving() {
        return dragging || !scroller.isFinished();
    }

    public final boolean isBlocked() {
        return blocked;
    }

    public final void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public final boolean isLocked() {
        return locked;
    }

    @Override
    public final void onIndexShown() {
        locked = true;
    }

    @Override
    public final void onIndexHidden() {
        locked = false;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
            // onScrollEnd is reported on the frame where the Scroller reports that it has
            // finished.
            if (scroller.isFinished() && scrollListener != null) {
                scrollListener.onScrollEnd();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        // After a layout, for instance a width change, the current page is aligned to the new
        // width, but not during a drag or an animation, so these are not cut short.
        if (scroller.isFinished() && !dragging) {
            scrollTo(currentIndex * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            // Each new gesture clears flung, so a fling from an earlier gesture cannot stop this
            // one from snapping.
            flung = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // 横向拖动由本视图处理
            if (!locked && !blocked && dx > touchSlop && dx > dy) {
                return true;
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!flung && getWidth() > 0) {
                // Adding half a width rounds to the nearest page: with width 480, a scroll of 700
                // gives (700 + 240) / 480 = 1 and a scroll of 730 gives 2. The result is then
                // clamped to the pages that exist.
                int index = (getScrollX() + getWidth() / 2) / getWidth();
                index = Math.max(0, Math.min(index, getChildCount() - 1));
                scrollToPage(index);
            }
            flung = false;
            break;
        }
        // Every event is consumed, so the rest of the gesture keeps coming here after
        // interception.
        return true;
    }
}
