/*
 * Retries loading the check-in info by asking the owning callback's activity to issue the request
 * again.
 */
package com.taobao.wireless.life;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final SignedLoadCallback owner;

    RetryClickListener(SignedLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.activity.requestCheckinInfo();
    }
}
