/*
 * Opens the system wireless settings from the check-in error page; unlike the cart version, it
 * logs no statistics event.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.view.View;

final class SignedNetworkSettingsClickListener implements View.OnClickListener {
    final SignedLoadCallback owner;

    SignedNetworkSettingsClickListener(SignedLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        owner.activity.startActivity(intent);
    }
}
