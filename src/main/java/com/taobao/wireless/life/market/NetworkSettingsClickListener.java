/*
 * Click handler that opens the system wireless settings through the activity held by the given
 * CommodityInfoCallback, then records a network-settings click.
 */
package com.taobao.wireless.life.market;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

// 设置网络点击监听器
final class NetworkSettingsClickListener implements View.OnClickListener {

    final CommodityInfoCallback callback;

    NetworkSettingsClickListener(CommodityInfoCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        callback.activity.startActivity(intent);
        TBS.Page.ctrlClicked(CT.Button, "setnetworkbutton");
    }

}
