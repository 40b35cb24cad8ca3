/*
 * Finishes the feedback activity when any message arrives. FeedbackAnimationListener posts one two
 * seconds after the hide animation ends.
 */
package com.taobao.wireless.life;

import android.os.Handler;
import android.os.Message;

final class FeedbackFinishHandler extends Handler {
    final FeedbackAnimationListener listener;

    FeedbackFinishHandler(FeedbackAnimationListener feedbackAnimationListener) {
        this.listener = feedbackAnimationListener;
    }

    @Override
    public final void handleMessage(Message message) {
        this.listener.activity.finish();
    }
}
