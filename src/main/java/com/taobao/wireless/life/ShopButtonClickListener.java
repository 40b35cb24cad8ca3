/*
 * Takes the user from the cart back to the first page of the main activity and logs the tap as
 * "shoppingcart_page_shoppingbutton".
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class ShopButtonClickListener implements View.OnClickListener {
    final ShoppingCartListActivity activity;

    ShopButtonClickListener(ShoppingCartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // The "firstPage" extra tells SlidableMainActivity to open on its first page.
        intent.putExtra("firstPage", true);
        intent.setClass(this.activity, SlidableMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing SlidableMainActivity
        // in the task, including this cart, rather than stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        TBS.Page.ctrlClicked(CT.Button, "shoppingcart_page_shoppingbutton");
    }
}
