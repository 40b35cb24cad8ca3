/*
 * Closes the quantity dialog on its cancel button; the list reference is kept, but this listener
 * changes nothing in it.
 */
package com.taobao.wireless.life.view;

import android.content.DialogInterface;

/**
 * 输入数量对话框的取消按钮, 只关闭对话框
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    final CartItemListView list;

    DialogCancelListener(CartItemListView view) {
        this.list = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
