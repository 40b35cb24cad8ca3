/*
 * Closes the dialog it is attached to when clicked; which button was pressed is ignored.
 */
package com.taobao.wireless.life.view;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final CommodityGestureListener parent;

    DismissDialogListener(CommodityGestureListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
