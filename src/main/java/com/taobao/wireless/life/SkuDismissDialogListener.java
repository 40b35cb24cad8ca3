/*
 * Dialog button handler that dismisses the dialog it was clicked in, whichever button was pressed.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;

final class SkuDismissDialogListener implements DialogInterface.OnClickListener {
    final SkuSelectPage page;

    SkuDismissDialogListener(SkuSelectPage page) {
        this.page = page;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
