/*
 * Logs a click on the publish button and asks the activity to run the new-post launch through
 * runAfterLogin instead of starting it directly.
 */
package com.taobao.wireless.life;

import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class PublishClickListener
    implements android.view.View.OnClickListener
{

    PublishClickListener(CircleListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        TBS.Page.ctrlClicked(activity.getPageName(), CT.Button, "quanzi_page_publishbutton");
        // The runnable reaches the activity back through this listener.
        Runnable runnable = new PublishRunnable(this);
        activity.runAfterLogin(runnable);
    }

    final CircleListActivity activity;
}
