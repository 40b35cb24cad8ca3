/*
 * Starts checkout of the shopping cart when the buy button is tapped, then logs the tap; all cart
 * logic stays in the activity's cartItemList.
 */
package com.taobao.wireless.life;

import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class BuyClickListener implements View.OnClickListener {
    final ShoppingCartListActivity activity;

    BuyClickListener(ShoppingCartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This assumes cartItemList has already been set by the activity, since there is no null
        // check here.
        this.activity.cartItemList.checkout();
        TBS.Page.ctrlClicked(CT.Button, "shoppingcart_page_buybutton");
    }
}
