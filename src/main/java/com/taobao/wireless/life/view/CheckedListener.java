/*
 * Ties one cart item's check box to that item: the checked state is stored inverted as the item's
 * invalid flag, and then the list recomputes its total.
 */
package com.taobao.wireless.life.view;

import android.widget.CompoundButton;

import com.taobao.wireless.life.market.model.CartItem;

/**
 * 勾选框: 取消勾选的宝贝不计入总价, 也不参与结算
 */
final class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CartItemListView list;
    final CartItem item;

    CheckedListener(CartItemListView view, CartItem item) {
        this.list = view;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The flag is set before updateTotal reads it.
        item.setItemInvalid(!isChecked);
        list.updateTotal();
    }
}
