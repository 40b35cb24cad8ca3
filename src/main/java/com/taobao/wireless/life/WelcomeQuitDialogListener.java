/*
 * Dialog button handler that quits the app: it finishes WelcomeActivity and then calls
 * System.exit(0) to end the process.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;

final class WelcomeQuitDialogListener implements DialogInterface.OnClickListener {

    final WelcomeActivity activity;

    WelcomeQuitDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
        System.exit(0);
    }
}
