/*
 * Handles the server reply to a feedback submission. On success it closes the sending dialog and
 * builds the show and hide translate animations from the current positions of the paper, envelope
 * and confirmation views. It stores both on the activity and starts the first;
 * FeedbackAnimationListener then runs the second and finishes the activity. On error it closes the
 * dialog and shows a network-failure toast.
 */
package com.taobao.wireless.life;

import android.graphics.Rect;
import android.view.animation.TranslateAnimation;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.wht.chuangyijie.R;

final class FeedbackResponseCallback extends BizRequestCallback {
    final FeedbackActivity activity;

    FeedbackResponseCallback(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onSuccess(int i, BizResponse bizResponse) {
        this.activity.sendingDialog.dismiss();
        this.activity.feedbackContainer = this.activity.findViewById(R.id.paper);
        this.activity.sendingView = this.activity.findViewById(R.id.envelopeImageView);
        Rect rect = new Rect();
        this.activity.feedbackContainer.getLocalVisibleRect(rect);
        // rect.left is used as both start and end x, so the move is vertical only. The y deltas
        // run from the paper's top to the envelope's top.
        this.activity.showAnimation = new TranslateAnimation((float) rect.left, (float) rect.left, (float) this.activity.feedbackContainer.getTop(), (float) this.activity.sendingView.getTop());
        this.activity.showAnimation.setDuration(1000);
        this.activity.showAnimation.setFillEnabled(true);
        // Fill-after keeps the view at its end position once the animation stops.
        this.activity.showAnimation.setFillAfter(true);
        this.activity.showAnimation.setAnimationListener(this.activity.animationListener);
        this.activity.contentView = this.activity.findViewById(R.id.feedbackokImageView);
        Rect rect2 = new Rect();
        this.activity.contentView.getLocalVisibleRect(rect2);
        // Example: an envelope cover 120 px high and a visible height of 40 px give an end y of
        // -(120-40)+10 = -70, an upward move.
        this.activity.hideAnimation = new TranslateAnimation((float) rect2.left, (float) rect2.left, (float) rect2.top, (float) (-(this.activity.findViewById(R.id.envelopeCoverImageView).getHeight() - rect2.height()) + 10));
        this.activity.hideAnimation.setDuration(500);
        this.activity.hideAnimation.setFillEnabled(true);
        this.activity.hideAnimation.setFillAfter(true);
        this.activity.hideAnimation.setAnimationListener(this.activity.animationListener);
        // Only the show animation starts here; the listener starts the hide one when this ends.
        this.activity.feedbackContainer.startAnimation(this.activity.showAnimation);
    }

    @Override
    public final void onError(int i, HttpErrorBean httpErrorBean) {
        this.activity.sendingDialog.dismiss();
        FeedbackActivity.toast(this.activity, "反馈失败,请检测您的网络设置。");
    }
}
