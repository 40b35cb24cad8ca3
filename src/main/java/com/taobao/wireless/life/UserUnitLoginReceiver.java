/*
 * Broadcast receiver for the user unit screen. The login action reloads the cart count, and any
 * other received action shows the login menu item instead.
 */
package com.taobao.wireless.life;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserUnitLoginReceiver extends BroadcastReceiver {

    final UserUnitActivity activity;

    UserUnitLoginReceiver(UserUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Comparing from the constant side means a null action goes to the else branch rather than
        // throwing.
        if ("com.taobao.wireless.life.user.login".equals(intent.getAction()))
            activity.loadCartCount();
        else
            activity.showLoginMenuItem();
    }
}
