/*
 * Click handler that opens LoginActivity from the user unit screen, with no statistics logging and
 * no check of the current login state.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.view.View;

final class UserUnitLoginClickListener implements View.OnClickListener {

    final UserUnitActivity activity;

    UserUnitLoginClickListener(UserUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
