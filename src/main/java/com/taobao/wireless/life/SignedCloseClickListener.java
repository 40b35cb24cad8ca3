/*
 * Finishes the check-in activity when its close button is tapped, without setting a result.
 */
package com.taobao.wireless.life;

import android.view.View;

final class SignedCloseClickListener implements View.OnClickListener {
    final SignedActivity activity;

    SignedCloseClickListener(SignedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
