/*
 * Runs deferred startup work for the main activity: message 1 starts statistics and then attempts
 * automatic login, both on the handler's thread.
 */
package com.taobao.wireless.life;

import android.os.Handler;
import android.os.Message;

final class MainMessageHandler extends Handler {
    final SlidableMainActivity activity;

    MainMessageHandler(SlidableMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only what == 1 is handled; any other code falls out of the switch with no effect.
        switch (msg.what) {
            case 1:
            // Statistics are started before autoLogin, so events logged during login find TBS
            // already initialized.
            SlidableMainActivity.initStatistics(activity);
            SlidableMainActivity.autoLogin(activity);
        }
    }
}
