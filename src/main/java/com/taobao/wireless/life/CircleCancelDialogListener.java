/*
 * Dialog button handler for the circle item screen that only dismisses the dialog; the click never
 * uses the stored activity.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;

final class CircleCancelDialogListener implements DialogInterface.OnClickListener {

    final CircleItemActivity activity;

    CircleCancelDialogListener(CircleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
