/*
 * Dialog button handler that finishes WelcomeActivity without dismissing the dialog first or
 * ending the process.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;

final class WelcomeExitDialogListener implements DialogInterface.OnClickListener {

    final WelcomeActivity activity;

    WelcomeExitDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
