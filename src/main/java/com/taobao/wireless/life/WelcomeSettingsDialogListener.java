/*
 * Dialog button handler on the welcome screen that dismisses the dialog and opens the system
 * wireless settings with request code 0, so WelcomeActivity gets a result when the user returns.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;
import android.content.Intent;

final class WelcomeSettingsDialogListener implements DialogInterface.OnClickListener {

    final WelcomeActivity activity;

    WelcomeSettingsDialogListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        activity.startActivityForResult(intent, 0);
    }
}
