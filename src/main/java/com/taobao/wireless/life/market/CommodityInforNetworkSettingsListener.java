package com.taobao.wireless.life.market;

import android.content.Intent;
import android.view.View;

/**
 * Click handler that opens the system wireless settings screen, started through the handler's
 * activity.
 */
final class CommodityInforNetworkSettingsListener implements View.OnClickListener {
    final CommodityInforHandler handler;

    CommodityInforNetworkSettingsListener(CommodityInforHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent("android.settings.WIRELESS_SETTINGS");
        handler.activity.startActivity(localIntent);
    }
}
