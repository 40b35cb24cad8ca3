/*
 * Raises the quantity field of one cart row by one when its plus button is tapped. The limit is
 * the item's stock (getItemQuantity), not the quantity stored in the cart. At the limit it only
 * shows a toast naming the stock count.
 */
package com.taobao.wireless.life.view;

import android.view.View;
import android.widget.EditText;

import com.taobao.wireless.life.market.model.CartItem;

/**
 * 数量加一, 最多为宝贝的库存
 */
final class PlusClickListener implements View.OnClickListener {
    final CartItemListView list;
    final EditText numberView;
    final CartItem item;

    PlusClickListener(CartItemListView view, EditText numberView, CartItem item) {
        this.list = view;
        this.numberView = numberView;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int quantity = Integer.parseInt(numberView.getText().toString());
        // Example: with a stock of 5, a field showing 4 becomes 5, and a field showing 5 stays at
        // 5 and brings up the toast.
        if (quantity < item.getItemQuantity()) {
            // Only the field's text changes here; the CartItem itself is not touched.
            numberView.setText(String.valueOf(quantity + 1));
        } else {
            CartItemListView.showToast(list, "亲，库存只有" + item.getItemQuantity() + "件哦");
        }
    }
}
