package com.taobao.wireless.life;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final SkuSelectPage page;

    DismissDialogListener2(SkuSelectPage page) {
        this.page = page;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
