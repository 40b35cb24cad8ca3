/*
 * Sends a click, for example from a back button, to the activity's onBackPressed so the normal
 * back handling applies.
 */
package com.taobao.wireless.life;

import android.view.View;

final class CircleItemBackListener implements View.OnClickListener {

    final CircleItemActivity activity;

    CircleItemBackListener(CircleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
