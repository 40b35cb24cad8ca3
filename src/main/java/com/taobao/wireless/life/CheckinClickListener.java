/*
 * Handles the check-in button: a logged-in user's check-in is submitted at once, otherwise the
 * login screen is opened. The tap is logged in both cases.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.session.UserSession;

final class CheckinClickListener implements View.OnClickListener {
    final SignedActivity activity;

    CheckinClickListener(SignedActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(View v) {
        // The session is checked at click time, so logging in elsewhere takes effect without
        // rebuilding the listener.
        if (UserSession.isLoggedIn()) {
            activity.submitCheckin();
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            // The request code 10917 lets the activity's result handling recognize that the login
            // screen was returned from.
            activity.startActivityForResult(intent, 10917);
        }
        TBS.Page.ctrlClicked(CT.Button, "checkin_page_checkinbutton");
    }
}
