/*
 * Switches the shopping cart activity to its empty-cart view when the list reports that it has no
 * items left.
 */
package com.taobao.wireless.life;

import com.taobao.wireless.life.view.EmptyListListener;

final class ShoppingCartRefreshListener implements EmptyListListener {
     final ShoppingCartListActivity activity;

    ShoppingCartRefreshListener(ShoppingCartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEmpty() {
        this.activity.showEmptyCart();
    }
}
