/*
 * Error bar handler for the browsing history screen. Only the empty-list action has a body: it
 * sends the user to the main screen's first page and clears the screens above it.
 */
package com.taobao.wireless.life.market;

import android.content.Intent;

import com.taobao.wireless.life.SlidableMainActivity;
import com.taobao.wireless.life.view.ErrorActionListener;

// 错误栏按钮监听器
final class ScanHistoryBarListener implements ErrorActionListener {

    final ScanHistoryActivity activity;

    ScanHistoryBarListener(ScanHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onNetworkSettings() {
    }

    @Override
    public final void onReload() {
    }

    @Override
    public final void onEmpty() {
        Intent intent = new Intent();
        intent.putExtra("firstPage", true);
        intent.setClass(this.activity, SlidableMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }

}
