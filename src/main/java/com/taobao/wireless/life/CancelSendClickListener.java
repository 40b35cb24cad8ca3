/*
 * Handles the confirm button of the leave-without-sending dialog: it logs a button click under the
 * editor's page name, closes the dialog, then finishes the editor.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class CancelSendClickListener implements DialogInterface.OnClickListener {
    final CircleNewPostActivity activity;

    CancelSendClickListener(CircleNewPostActivity circleNewPostActivity) {
        this.activity = circleNewPostActivity;
    }

    public final void onClick(DialogInterface dialog, int id) {
        TBS.Page.ctrlClicked(this.activity.getPageName(), CT.Button, "publishtiezi_page_cancelsend");
        dialog.dismiss();
        this.activity.finish();
    }
}
