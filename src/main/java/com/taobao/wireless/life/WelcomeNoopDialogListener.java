/*
 * Dialog button handler for the welcome screen whose click does nothing, so the dialog's own
 * button handling is the only effect.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;

final class WelcomeNoopDialogListener implements DialogInterface.OnClickListener {

    final WelcomeActivity activity;

    WelcomeNoopDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
