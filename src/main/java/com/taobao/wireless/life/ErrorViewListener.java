/*
 * Reacts to the buttons of the main screen's error view and reaches the activity through the
 * MainRequestCallback that attached it. The network action logs the click and opens the system
 * wireless settings. Reload logs the click and calls loadIndex again. The empty action does
 * nothing.
 */
package com.taobao.wireless.life;

import android.content.Intent;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.life.view.ErrorActionListener;

final class ErrorViewListener implements ErrorActionListener {

    final MainRequestCallback parent;

    ErrorViewListener(MainRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onEmpty() {
    }

    @Override
    public final void onNetworkSettings() {
        TBS.Page.ctrlClicked(CT.Button, "setnetworkbutton");
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        parent.activity.startActivity(intent);
    }

    @Override
    public final void onReload() {
        TBS.Page.ctrlClicked(CT.Button, "reloadbutton");
        parent.activity.loadIndex();
    }
}
