/*
 * Handles the exit dialog's confirm button by starting the activity's background cleanup and then
 * finishing the main activity.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;

final class ExitDialogConfirmListener implements DialogInterface.OnClickListener {

     final  SlidableMainActivity activity;  

    ExitDialogConfirmListener(SlidableMainActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        // The background thread is started before finish(), so the cleanup runs independently of
        // the activity's teardown.
        SlidableMainActivity.startBackgroundThread(this.activity);
        this.activity.finish();
    }
}
