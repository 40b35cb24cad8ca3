/*
 * Dismisses a help overlay on the first touch. It stores true under prefKey in the
 * user_help_sp_file preferences, then finishes the activity with no transition animation.
 */
package com.taobao.wireless.life;

import android.view.MotionEvent;
import android.view.View;

final class HelpDismissTouchListener implements View.OnTouchListener {
    final HelperTranslucentActivity activity;
    final String prefKey;

    HelpDismissTouchListener(HelperTranslucentActivity helperTranslucentActivity, String str) {
        this.activity = helperTranslucentActivity;
        this.prefKey = str;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.getSharedPreferences("user_help_sp_file", 0).edit().putBoolean(this.prefKey, true).commit();
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        // Returning false leaves the touch event unconsumed.
        return false;
    }
}
