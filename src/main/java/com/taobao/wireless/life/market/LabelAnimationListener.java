/*
 * Completes the cart-count label animation on the product activity. When the animation ends, the
 * moving label is hidden (INVISIBLE, so it keeps its layout space). The activity's cart number
 * view is then shown with the count fixed at construction. Start and repeat events are ignored.
 */
package com.taobao.wireless.life.market;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

final class LabelAnimationListener implements Animation.AnimationListener {
    final CommodityInforActivity activity;
    final TextView label;
    final int count;

    LabelAnimationListener(CommodityInforActivity activity, TextView label, int count) {
        this.activity = activity;
        this.label = label;
        this.count = count;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        label.setVisibility(View.INVISIBLE);
        activity.cartNumberView.setText(String.valueOf(count));
        activity.cartNumberView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
