/*
 * Routes a click on the editor's back control to the activity's own back handling, so the tap
 * behaves like the hardware back key.
 */
package com.taobao.wireless.life;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final CircleNewPostActivity activity;

    BackClickListener(CircleNewPostActivity circleNewPostActivity) {
        this.activity = circleNewPostActivity;
    }

    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
