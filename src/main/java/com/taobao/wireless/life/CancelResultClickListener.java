/*
 * Closes the full-size image viewer with RESULT_CANCELED, so the activity that opened it can tell
 * a plain dismissal apart from the RESULT_OK that DeletePicClickListener sends.
 */
package com.taobao.wireless.life;

import android.app.Activity;
import android.view.View;

final class CancelResultClickListener implements View.OnClickListener {
   final CircleFullSizeImageViewer viewer;

    CancelResultClickListener(CircleFullSizeImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onClick(View view) {
        // The result has to be set before finish(), because the platform delivers it to the caller
        // only when the activity finishes.
        viewer.setResult(Activity.RESULT_CANCELED);
        viewer.finish();
    }
}
