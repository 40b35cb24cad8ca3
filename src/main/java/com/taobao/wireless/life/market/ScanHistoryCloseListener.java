/*
 * Click handler that finishes the browsing history activity and returns to the previous screen.
 */
package com.taobao.wireless.life.market;

import android.view.View;

// 关闭按钮点击监听器
final class ScanHistoryCloseListener implements View.OnClickListener {

    final ScanHistoryActivity activity;

    ScanHistoryCloseListener(ScanHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

}
