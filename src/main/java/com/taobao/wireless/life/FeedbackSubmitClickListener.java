/*
 * Submit button of the feedback screen: a click only calls FeedbackActivity.submitFeedback.
 */
package com.taobao.wireless.life;

import android.view.View;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.submitFeedback();
    }
}
