/*
 * Handles the negative button of the clear-cache confirmation dialog: it only dismisses that
 * dialog, so no cleanup starts.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;

final class ClearCacheCancelListener implements DialogInterface.OnClickListener {
    final MoreUnitActivity activity;

    ClearCacheCancelListener(MoreUnitActivity moreUnitActivity) {
        this.activity = moreUnitActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
