/*
 * Handles the negative button of the exit dialog by dismissing the dialog only, which leaves the
 * main activity running.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;

 final class ExitDialogCancelListener implements DialogInterface.OnClickListener {
    final SlidableMainActivity activity; 

    ExitDialogCancelListener(SlidableMainActivity activity) {
    	this.activity = activity;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        // No cleanup thread is started on this path, unlike in ExitDialogConfirmListener.
        dialog.dismiss();
    }
}
