/*
 * Click handler that closes the product activity by calling finish on it, whatever view was
 * clicked.
 */
package com.taobao.wireless.life.market;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final CommodityInforActivity activity;

    FinishClickListener(CommodityInforActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
