/*
 * Logs a click on the refresh button with the page name, then has the activity reload its list
 * through refreshList, in that order.
 */
package com.taobao.wireless.life;

import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class RefreshClickListener
    implements android.view.View.OnClickListener
{

    RefreshClickListener(CircleListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        TBS.Page.ctrlClicked(activity.getPageName(), CT.Button, "quanzi_page_refreshbutton");
        activity.refreshList();
    }

    final CircleListActivity activity;
}
