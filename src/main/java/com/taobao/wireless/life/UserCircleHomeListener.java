/*
 * Home button handler on the user post list: it logs the click, then starts SlidableMainActivity
 * with the firstPage extra set to true.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class UserCircleHomeListener implements View.OnClickListener {

    final UserCircleListActivity activity;

    UserCircleHomeListener(UserCircleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TBS.Page.ctrlClicked(CT.Button, "quanzi_backhome");
        Intent intent = new Intent();
        intent.putExtra("firstPage", true);
        intent.setClass(activity, SlidableMainActivity.class);
        // CLEAR_TOP finishes the activities above an existing main screen in the task, so going
        // home does not pile up screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
