package com.taobao.wireless.life;

import android.view.View;

/**
 * "立即购买": 用购物车里的有效宝贝打开确认订单页
 */
final class BuyNowClickListener implements View.OnClickListener {
    final ShoppingCartListActivity activity;

    BuyNowClickListener(ShoppingCartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.cartItemList.checkout();
    }
}
