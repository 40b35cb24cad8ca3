/*
 * Hides and drops the first-run guide overlay on the main activity at the first touch, while
 * consuming every touch that reaches it.
 */
package com.taobao.wireless.life;

import android.view.MotionEvent;
import android.view.View;

final class HideOnTouchListener implements View.OnTouchListener {
	final SlidableMainActivity activity;

    HideOnTouchListener(SlidableMainActivity activity) {
        this.activity = activity;
    }

    @Override
    final public boolean onTouch(View view, MotionEvent event) {
        if (this.activity.guideView != null) {
            this.activity.guideView.setVisibility(View.GONE);
            // Clearing the activity's reference after hiding means later touches skip this block,
            // so the hide runs once.
            SlidableMainActivity.clearGuideView(this.activity);
        }

        // Returning true consumes the event even when the guide is already gone, so views under
        // this one never receive these touches.
        return true;
    }
}
