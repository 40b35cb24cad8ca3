package com.taobao.wireless.life;

import android.view.MotionEvent;
import android.view.View;

/**
 * When a touch ends, reports scroll state 0 (idle) to the scroll listener, passing the refreshable
 * list as the view.
 */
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
        if((i == 3 || i == 1) && activity.scrollListener != null)
            activity.scrollListener.onScrollStateChanged(activity.refreshableList, 0);
        // Returns false so the list still gets the touch for its own scrolling and clicks.
        return false;
    }

    final CircleListActivity activity;
}
