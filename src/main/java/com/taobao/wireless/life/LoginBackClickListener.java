/*
 * Back button of the login screen: a click only finishes LoginActivity.
 */
package com.taobao.wireless.life;

import android.view.View;

final class LoginBackClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginBackClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
