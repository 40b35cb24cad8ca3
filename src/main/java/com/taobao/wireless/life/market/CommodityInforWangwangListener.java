/*
 * Click handler for the toolbar chat entry: logged-in users open the chat through
 * openWangwangChat, others are sent to login with request code 1, and the click is recorded in
 * both cases.
 */
package com.taobao.wireless.life.market;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.life.LoginActivity;

final class CommodityInforWangwangListener implements View.OnClickListener {

    final CommodityInforActivity activity;

    CommodityInforWangwangListener(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (UserSession.isLoggedIn()) {
            this.activity.openWangwangChat();
        } else {
            Intent intent = new Intent(this.activity, LoginActivity.class);
            // Code 1 identifies a login started from the chat entry, separate from the cart and
            // buy codes.
            this.activity.startActivityForResult(intent, 1);
        }
        TBS.Page.ctrlClicked(CT.MenuItem,
                "detail_page_toolbar_wangwang");
    }

}
