/*
 * Finishes the image viewer when the animation this listener is attached to ends, so the screen
 * closes only after it has played; start and repeat events are ignored.
 */
package com.taobao.wireless.life;

import android.view.animation.Animation;

final class ScaleOutEndListener implements Animation.AnimationListener {
    final ImageViewer viewer;

    ScaleOutEndListener(ImageViewer imageViewer) {
        this.viewer = imageViewer;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.viewer.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
