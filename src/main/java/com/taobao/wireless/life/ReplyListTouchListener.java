/*
 * When a touch on the reply list ends or is cancelled, tells the activity's scroll listener, if
 * one is set, that the list is now idle.
 */
package com.taobao.wireless.life;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

final class ReplyListTouchListener implements View.OnTouchListener {

    final CircleItemActivity activity;

    ReplyListTouchListener(CircleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            if (activity.scrollListener != null)
                activity.scrollListener.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        // Returning false leaves the touch to the list itself, so scrolling and item clicks still
        // work.
        return false;
    }
}
