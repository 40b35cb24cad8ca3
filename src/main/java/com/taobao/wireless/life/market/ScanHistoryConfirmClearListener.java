/*
 * Confirm button of the clear dialog: it empties the history adapter, switches to the error view
 * and shows a long toast saying that all browsing records were cleared.
 */
package com.taobao.wireless.life.market;

import android.content.DialogInterface;
import android.widget.Toast;

// 对话框确认清空按钮点击监听
final class ScanHistoryConfirmClearListener implements DialogInterface.OnClickListener {

    final ScanHistoryActivity activity;

    ScanHistoryConfirmClearListener(ScanHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.adapter.clearAll();
        this.activity.showErrorView();
        Toast toast = Toast.makeText(this.activity, "已清空所有浏览记录!", Toast.LENGTH_LONG);
        toast.show();
        this.activity.showErrorView();
    }

}
