/*
 * Reports the list as idle to the activity's scroll listener whenever a touch ends or is
 * cancelled, as long as that listener is set.
 */
package com.taobao.wireless.life;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

final class ListTouchListener
    implements android.view.View.OnTouchListener
{

    ListTouchListener(CircleListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        int i = motionevent.getAction();
        // On ACTION_CANCEL or ACTION_UP report the list as idle
        if((i == MotionEvent.ACTION_CANCEL || i == MotionEvent.ACTION_UP) && activity.scrollListener != null)
            activity.scrollListener.onScrollStateChanged(activity.refreshableList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Returning false leaves the touch to the list, so scrolling and clicks still work.
        return false;
    }

    final CircleListActivity activity;
}
