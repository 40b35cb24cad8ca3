/*
 * Reacts only to what == 1, passing the BizResponse in obj to LoginActivity.showCheckCode; other
 * message codes are ignored.
 */
package com.taobao.wireless.life;

import android.os.Handler;
import android.os.Message;

import com.taobao.wireless.android.net.BizResponse;

final class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                LoginActivity.showCheckCode(this.activity, (BizResponse) message.obj);
                return;
            default:
                return;
        }
    }
}
