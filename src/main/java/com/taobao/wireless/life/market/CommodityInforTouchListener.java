/*
 * Touch handler that hides the guide overlay and tells the activity to close it on any touch. It
 * returns true, which consumes every event, so the touched view's own handling does not run.
 */
package com.taobao.wireless.life.market;

import android.view.MotionEvent;
import android.view.View;

final class CommodityInforTouchListener implements View.OnTouchListener {

    final CommodityInforActivity activity;

    CommodityInforTouchListener(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.activity.overlayView != null) {
            this.activity.overlayView.setVisibility(View.GONE);
            this.activity.closeGuideOverlay();
        }
        return true;
    }

}
