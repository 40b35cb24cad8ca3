/*
 * Dialog button handler that only dismisses the dialog and leaves the browsing history untouched.
 */
package com.taobao.wireless.life.market;

import android.content.DialogInterface;

// 对话框按钮点击监听
final class ScanHistoryDismissListener implements DialogInterface.OnClickListener {

    final ScanHistoryActivity activity;

    ScanHistoryDismissListener(ScanHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
