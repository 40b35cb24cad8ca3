/*
 * Handles the confirm button of the quantity input dialog. It parses the typed text, checks it
 * against the range from 1 to maxQuantity, and either writes the number into the row's quantity
 * field or shows a toast. The dialog is dismissed in every case.
 */
package com.taobao.wireless.life.view;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 输入数量对话框的确认按钮: 数量在1和库存之间时写回数量框
 */
final class QuantityConfirmListener implements DialogInterface.OnClickListener {
    final CartItemListView list;
    final EditText input;
    final EditText numberView;
    final int maxQuantity;

    QuantityConfirmListener(CartItemListView view, EditText input, EditText numberView, int maxQuantity) {
        this.list = view;
        this.input = input;
        this.numberView = numberView;
        this.maxQuantity = maxQuantity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An empty or non-numeric entry keeps this 0, so it falls into the "enter a quantity"
        // branch rather than failing.
        int quantity = 0;
        try {
            quantity = Integer.parseInt(input.getText().toString());
        } catch (NumberFormatException e) {
        }
        // Example: with maxQuantity 5, typing "0" or "abc" gives the enter-quantity toast, "8"
        // gives the stock toast, and "3" sets the field to 3.
        if (quantity < 1) {
            CartItemListView.showToast(list, "请输入购买数量");
        } else if (quantity > maxQuantity) {
            CartItemListView.showToast(list, "亲，库存只有" + maxQuantity + "件哦");
        } else {
            numberView.setText(String.valueOf(quantity));
        }
        dialog.dismiss();
    }
}
