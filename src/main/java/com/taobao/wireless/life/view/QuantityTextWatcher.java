/*
 * Reacts to a new value in a cart row's quantity field. It rescales the row's price, stores the
 * new quantity on the item, and redraws the price text. It then enables or disables the minus
 * button, has the list recompute its total, and sends the new quantity through the list's shared
 * request and quantityCallback. Only afterTextChanged does any work.
 */
package com.taobao.wireless.life.view;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.wireless.life.market.model.CartItem;
import com.taobao.wireless.wht.chuangyijie.R;

/**
 * 数量改变时更新该行的价格、减号按钮和总价, 并把新数量提交给服务端
 */
final class QuantityTextWatcher implements TextWatcher {
    final CartItemListView list;
    final EditText numberView;
    final CartItem item;
    final Button minus;
    final TextView priceView;
    /* 减号按钮可用时的背景 */
    private final Drawable minusBackground;

    QuantityTextWatcher(CartItemListView view, EditText numberView, CartItem item, Button minus,
            TextView priceView) {
        this.list = view;
        this.numberView = numberView;
        this.item = item;
        this.minus = minus;
        this.priceView = priceView;
        // The minus button's original background is kept here so that it can be put back after the
        // disabled drawable has replaced it.
        this.minusBackground = minus.getBackground();
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int quantity;
        try {
            quantity = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            // Text that is not a number, such as an empty field while the user is typing, is
            // ignored without any change.
            return;
        }
        // Returning early when the value equals the stored quantity means that writing back the
        // same number does not resend it or rescale the price.
        if (quantity < 1 || quantity == item.getQuantity()) {
            return;
        }
        /* promotedPrice是该行的总价(分), 按单价换算 */
        double unitPrice = item.getPromotedPrice() * 100 / item.getQuantity();
        item.setPromotedPrice(Math.round(unitPrice * quantity));
        item.setQuantity(quantity);
        priceView.setText("￥" + String.format("%.2f", item.getPromotedPrice()));

        // The return above has already rejected values below 1, so this branch only runs at
        // exactly 1, where the minus button is turned off.
        if (quantity <= 1) {
            minus.setBackgroundResource(R.drawable.minus_quantity_disable);
            minus.setEnabled(false);
        } else if (!minus.isEnabled()) {
            minus.setBackgroundDrawable(minusBackground);
            minus.setEnabled(true);
        }
        list.updateTotal();

        // The request object is shared by every row, so each change overwrites its cartId and
        // quantity just before it is sent.
        list.request.putString("cartId", item.getCartId());
        list.request.putString("quantity", String.valueOf(quantity));
        list.quantityCallback.execute(list.request);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
