/*
 * Dialog button handler whose only effect is to dismiss the dialog that was clicked, leaving the
 * detail screen as it is.
 */
package com.taobao.wireless.life.market;

import android.content.DialogInterface;

final class CommodityInforCancelListener implements
        DialogInterface.OnClickListener {

    final CommodityInforActivity activity;

    CommodityInforCancelListener(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
