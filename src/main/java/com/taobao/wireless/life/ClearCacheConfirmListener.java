/*
 * Starts cache cleanup when the user confirms. It resets the cancel flag, enables cleaning on the
 * activity, shows a progress dialog whose dismissal sets the cancel flag, and runs the cleanup on
 * a background thread.
 */
package com.taobao.wireless.life;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final MoreUnitActivity activity;

    ClearCacheConfirmListener(MoreUnitActivity moreUnitActivity) {
        this.activity = moreUnitActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // cleanupCancelled stays false while the work runs. The dismiss listener sets it to true.
        this.activity.cleanupCancelled = false;
        MoreUnitActivity.enableCacheCleaning(this.activity);
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setTitle("清除缓存");
        this.activity.progressDialog.setMessage("减压中...");
        Thread wanhuatongDirThread = new WanhuatongDirThread(this.activity);
        // Attached before show, so every way the dialog closes sets cleanupCancelled, including
        // the dismiss in MoreUnitHandler.
        this.activity.progressDialog.setOnDismissListener(new ClearCacheDismissListener(this));
        this.activity.progressDialog.show();
        wanhuatongDirThread.start();
    }
}
