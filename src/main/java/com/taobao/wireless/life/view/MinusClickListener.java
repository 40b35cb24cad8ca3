/*
 * Lowers the quantity in the number field by one, reading its text as an integer. At 1 or below
 * the field is left as it is, so this button never takes the quantity under 1.
 */
package com.taobao.wireless.life.view;

import android.view.View;
import android.widget.EditText;

/**
 * 数量减一, 最少为1
 */
final class MinusClickListener implements View.OnClickListener {
    final CartItemListView list;
    final EditText numberView;

    MinusClickListener(CartItemListView view, EditText numberView) {
        this.list = view;
        this.numberView = numberView;
    }

    @Override
    public final void onClick(View view) {
        int quantity = Integer.parseInt(numberView.getText().toString());
        if (quantity > 1) {
            numberView.setText(String.valueOf(quantity - 1));
        }
    }
}
