/*
 * Chains the two animations of a successful feedback send. When the show animation ends, it starts
 * the hide animation on the content view; when the hide animation ends, FeedbackFinishHandler
 * finishes the activity two seconds later.
 */
package com.taobao.wireless.life;

import android.os.Message;
import android.view.animation.Animation;

final class FeedbackAnimationListener implements Animation.AnimationListener {
    final FeedbackActivity activity;

    FeedbackAnimationListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Compared by reference, because both animations share this one listener.
        if (this.activity.showAnimation == animation) {
            this.activity.contentView.startAnimation(this.activity.hideAnimation);
        } else if (this.activity.hideAnimation == animation) {
            new FeedbackFinishHandler(this).sendMessageDelayed(new Message(), 2000L);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
