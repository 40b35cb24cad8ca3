/*
 * Dialog button handler that only dismisses the clicked dialog; it changes nothing on the item
 * detail screen.
 */
package com.taobao.wireless.life.market;

import android.content.DialogInterface;

final class CommodityInforDismissListener implements
        DialogInterface.OnClickListener {

    final CommodityInforActivity activity;

    CommodityInforDismissListener(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
