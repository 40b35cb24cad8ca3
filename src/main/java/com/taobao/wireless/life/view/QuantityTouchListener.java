/*
 * Replaces direct typing in a cart row's quantity field with a dialog. Each tap on the field opens
 * the list's quantity dialog, capped at the item's stock.
 */
package com.taobao.wireless.life.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.taobao.wireless.life.market.model.CartItem;

/**
 * 点击数量框时弹出输入数量的对话框, 最多为宝贝的库存
 */
final class QuantityTouchListener implements View.OnTouchListener {
    final CartItemListView list;
    final EditText numberView;
    final CartItem item;

    QuantityTouchListener(CartItemListView view, EditText numberView, CartItem item) {
        this.list = view;
        this.numberView = numberView;
        this.item = item;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Acting only on ACTION_UP opens a single dialog per tap, not one for every down or
            // move event.
            CartItemListView.showQuantityDialog(list, numberView, item.getItemQuantity());
        }
        // Returning true for every event consumes the whole touch sequence, so the field never
        // handles the touch itself.
        return true;
    }
}
