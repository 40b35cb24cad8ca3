/*
 * Dialog button handler that first dismisses the dialog and then finishes the circle item
 * activity, so this choice also leaves the screen.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;

final class CircleFinishDialogListener implements DialogInterface.OnClickListener {

    final CircleItemActivity activity;

    CircleFinishDialogListener(CircleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
