/*
 * Opens the system wireless settings screen from the cart's network error page and logs the tap as
 * "setnetworkbutton".
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class NetworkSettingsClickListener implements View.OnClickListener {
    final CartLoadCallback owner;

    NetworkSettingsClickListener(CartLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The action string is the platform's wireless-settings intent action.
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        // startActivity is called on the activity reached through the owning callback, because the
        // listener holds no context of its own.
        this.owner.activity.startActivity(intent);
        TBS.Page.ctrlClicked(CT.Button, "setnetworkbutton");
    }
}
