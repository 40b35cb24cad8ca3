/*
 * Closes the about screen when the attached view is clicked, by finishing the activity this
 * listener was built with.
 */
package com.taobao.wireless.life;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutCloseListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
