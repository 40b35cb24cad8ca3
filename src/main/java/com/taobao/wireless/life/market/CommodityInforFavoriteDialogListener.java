/*
 * Dialog button handler that closes the dialog and then opens the favorites list screen from the
 * item detail page, with no intent flags, so the new screen stacks on top.
 */
package com.taobao.wireless.life.market;

import android.content.DialogInterface;
import android.content.Intent;

final class CommodityInforFavoriteDialogListener implements
        DialogInterface.OnClickListener {

    final CommodityInforActivity activity;

    CommodityInforFavoriteDialogListener(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this.activity, MyFavoriteActivity.class);
        this.activity.startActivity(intent);
    }

}
