/*
 * Stops page turning in a MainViewGroup while the user scrolls this view vertically: a scroll
 * change during a touch sets the group's blocked flag, and lifting or cancelling the touch clears
 * it. Scrolls that happen once the finger is up, such as the rest of a fling, do not set the flag.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A vertical scroll view inside the main view group: while the finger scrolls it, the group does
 * not turn pages.
 */
public class NestedScrollView extends ScrollView {

    private MainViewGroup mainViewGroup;
    private boolean touching = false;

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setMainViewGroup(MainViewGroup mainViewGroup) {
        this.mainViewGroup = mainViewGroup;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Blocking waits for an actual scroll rather than the touch alone, so a horizontal drag
        // that does not move the list can still turn pages.
        if (touching && mainViewGroup != null) {
            mainViewGroup.setBlocked(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            touching = true;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touching = false;
            if (mainViewGroup != null) {
                mainViewGroup.setBlocked(false);
            }
            break;
        }
        return super.onTouchEvent(event);
    }
}
