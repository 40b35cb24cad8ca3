/*
 * Task that starts ShoppingCartListActivity from the user unit screen and then records the list
 * item click for statistics.
 */
package com.taobao.wireless.life;

import android.content.Intent;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class OpenShoppingCartTask implements Runnable {

    final UserUnitActivity activity;

    OpenShoppingCartTask(UserUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setClass(activity, ShoppingCartListActivity.class);
        activity.startActivity(intent);
        TBS.Page.ctrlClicked(CT.ListItem, "me_page_myshoppingcart");
    }
}
