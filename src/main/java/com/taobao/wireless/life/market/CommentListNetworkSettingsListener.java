package com.taobao.wireless.life.market;

import android.content.Intent;
import android.view.View;

// 设置网络点击监听器
final class CommentListNetworkSettingsListener implements View.OnClickListener {

    final CommentListLoadCallback callback;

    CommentListNetworkSettingsListener(CommentListLoadCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // Opens the system wireless settings screen; nothing reloads when the user comes back.
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        this.callback.activity.startActivity(intent);
    }

}
