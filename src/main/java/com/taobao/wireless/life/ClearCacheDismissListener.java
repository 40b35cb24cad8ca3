package com.taobao.wireless.life;

import android.content.DialogInterface;

/**
 * However the clear-cache progress dialog is dismissed, cleanupCancelled is set to true, so a running cleanup stops.
 */
final class ClearCacheDismissListener implements DialogInterface.OnDismissListener {
    final ClearCacheConfirmListener confirmListener;

    ClearCacheDismissListener(ClearCacheConfirmListener clearCacheConfirmListener) {
        this.confirmListener = clearCacheConfirmListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.confirmListener.activity.cleanupCancelled = true;
    }
}
