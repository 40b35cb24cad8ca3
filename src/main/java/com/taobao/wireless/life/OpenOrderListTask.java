/*
 * Task that opens the order list page in WebViewActivity, titled and addressed through intent
 * extras, then logs the list item click for statistics.
 */
package com.taobao.wireless.life;

import android.content.Intent;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.android.config.AppConfig;

final class OpenOrderListTask implements Runnable {

    final UserUnitActivity activity;

    OpenOrderListTask(UserUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The address is built from the app config's ttid and the session sid, both added as query
        // parameters.
        String url = "https://tm.m.taobao.com/order_list.htm?statusId=4&ttid=" + AppConfig.getInstance().ttid + "&sid=" + UserSession.sid;
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", "我的订单");
        intent.putExtra("url", url);
        // addMobileParams is set to false for this page, whose address already carries ttid and
        // sid.
        intent.putExtra("addMobileParams", false);
        activity.startActivity(intent);
        TBS.Page.ctrlClicked(CT.ListItem, "me_page_myorderlist");
    }
}
