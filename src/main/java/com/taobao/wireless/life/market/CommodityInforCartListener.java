/*
 * Click handler for the toolbar cart entry: a logged-in user goes straight to the activity's cart,
 * anyone else is sent to the login screen with request code 6, and the click is recorded either
 * way.
 */
package com.taobao.wireless.life.market;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.life.LoginActivity;

final class CommodityInforCartListener implements View.OnClickListener {

    final CommodityInforActivity activity;

    CommodityInforCartListener(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (UserSession.isLoggedIn()) {
            this.activity.openShoppingCart();
        } else {
            Intent intent = new Intent(this.activity, LoginActivity.class);
            // Code 6 marks a login started from the cart entry, distinct from codes 4, 5 and 1
            // used by the buy, add-to-cart and chat entries.
            this.activity.startActivityForResult(intent, 6);
        }
        TBS.Page.ctrlClicked(CT.MenuItem,
                "detail_page_toolbar_shoppingcart");
    }

}
