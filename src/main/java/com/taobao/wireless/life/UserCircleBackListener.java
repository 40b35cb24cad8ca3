/*
 * Back button handler on the user post list that simply finishes UserCircleListActivity and
 * returns to the previous screen.
 */
package com.taobao.wireless.life;

import android.view.View;

final class UserCircleBackListener implements View.OnClickListener {

    final UserCircleListActivity activity;

    UserCircleBackListener(UserCircleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
