/*
 * Register button of the login screen: it opens a messaging app with a fixed smsto recipient and
 * body through the SENDTO action, then logs the click.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class RegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegisterClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:5550100"));
        intent.putExtra("sms_body", "TB");
        this.activity.startActivity(intent);
        TBS.Page.ctrlClicked(CT.Button, "signin_page_registrationbutton");
    }
}
