/*
 * Message handler for the welcome screen: a message whose what is 2 calls continueStartup on the
 * activity, and every other message is ignored.
 */
package com.taobao.wireless.life;

import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler {

    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.continueStartup();
                break;
            default:
                break;
        }
    }
}
