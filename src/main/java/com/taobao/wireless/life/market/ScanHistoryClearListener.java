/*
 * Clear button handler: it asks for confirmation when the history has items, and otherwise just
 * shows the error view, since there is nothing to clear.
 */
package com.taobao.wireless.life.market;

import android.view.View;

// 清空按钮点击监听器
final class ScanHistoryClearListener implements View.OnClickListener {

    final ScanHistoryActivity activity;

    ScanHistoryClearListener(ScanHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.adapter.getItemCount() > 0) {
            ScanHistoryActivity.showClearConfirmDialog(this.activity);
        } else {
            this.activity.showErrorView();
        }
    }

}
