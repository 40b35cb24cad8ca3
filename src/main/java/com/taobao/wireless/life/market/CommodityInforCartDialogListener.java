/*
 * Dialog button handler that closes the dialog and then opens the shopping cart list from the item
 * detail screen.
 */
package com.taobao.wireless.life.market;

import android.content.DialogInterface;
import android.content.Intent;

import com.taobao.wireless.life.ShoppingCartListActivity;

final class CommodityInforCartDialogListener implements
        DialogInterface.OnClickListener {

    final CommodityInforActivity activity;

    CommodityInforCartDialogListener(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(this.activity, ShoppingCartListActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings a cart screen already in the task to the front and closes
        // the screens above it, instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }

}
