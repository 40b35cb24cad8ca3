/*
 * Account button handler on the user unit screen that branches on the clicked view's Integer tag.
 * Tag 2 logs out the session; any other value opens LoginActivity. Each branch logs its own button
 * click.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.session.UserSession;

final class UserUnitAccountClickListener implements View.OnClickListener {

    final UserUnitActivity activity;

    UserUnitAccountClickListener(UserUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The view must carry an Integer tag; if it has none, the unboxing here throws.
        int tag = ((Integer) view.getTag()).intValue();
        if (tag == 2) {
            UserSession.getInstance(activity).logout(activity);
            TBS.Page.ctrlClicked(CT.Button, "me_page_quitbutton");
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            TBS.Page.ctrlClicked(CT.Button, "me_page_signinbutton");
        }
    }
}
