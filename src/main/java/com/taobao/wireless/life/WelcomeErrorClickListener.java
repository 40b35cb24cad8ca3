/*
 * Handles the two buttons of the welcome screen's error layout by comparing the clicked view with
 * ids looked up by name. The first button opens the system wireless settings for a result. The
 * second starts a new WelcomeActivity and finishes this one to retry startup.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

final class WelcomeErrorClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    WelcomeErrorClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Resources res = activity.getResources();
        String packageName = activity.getPackageName();
        int btn1 = res.getIdentifier("error_btn1", "id", packageName);
        int btn2 = res.getIdentifier("error_btn2", "id", packageName);
        // A view matching neither id is ignored.
        if (view.getId() == btn1) {
            activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
        } else if (view.getId() == btn2) {
            Intent intent = new Intent(activity, WelcomeActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
