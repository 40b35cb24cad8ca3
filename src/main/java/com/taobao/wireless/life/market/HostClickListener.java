package com.taobao.wireless.life.market;

import android.content.Intent;
import android.view.View;

/**
 * Click handler that opens the system wireless settings screen, started through the host's
 * activity.
 */
final class HostClickListener implements View.OnClickListener {
    final CommodityInforHandler host;

    HostClickListener(CommodityInforHandler host) {
        this.host = host;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent("android.settings.WIRELESS_SETTINGS");
        host.activity.startActivity(localIntent);
    }
}
