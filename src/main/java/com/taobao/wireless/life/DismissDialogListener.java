/*
 * Closes the dialog it is attached to and leaves the post editor open and unchanged.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final CircleNewPostActivity activity;

    DismissDialogListener(CircleNewPostActivity circleNewPostActivity) {
        this.activity = circleNewPostActivity;
    }

    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
