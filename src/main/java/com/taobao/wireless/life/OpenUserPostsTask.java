/*
 * Task that opens the current user's own post list. UserCircleListActivity receives the session
 * user id and nick as the list author, and the click is then logged.
 */
package com.taobao.wireless.life;

import android.content.Intent;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.session.UserSession;

final class OpenUserPostsTask implements Runnable {

    final UserUnitActivity activity;

    OpenUserPostsTask(UserUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, UserCircleListActivity.class);
        intent.putExtra("list_author_id", UserSession.userId);
        intent.putExtra("list_author_nick", UserSession.nick);
        activity.startActivity(intent);
        TBS.Page.ctrlClicked(CT.ListItem, "me_page_mytiezilist");
    }
}
