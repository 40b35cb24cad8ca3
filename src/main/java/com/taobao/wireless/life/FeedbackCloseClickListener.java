/*
 * Close button of the feedback screen: a click only finishes FeedbackActivity, sending nothing.
 */
package com.taobao.wireless.life;

import android.view.View;

final class FeedbackCloseClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackCloseClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
