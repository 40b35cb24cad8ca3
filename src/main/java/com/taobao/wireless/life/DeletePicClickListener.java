/*
 * Confirms deletion of the picture shown in the full-size image viewer: it logs the tap under the
 * viewer's page name, returns RESULT_OK to the caller and closes the viewer.
 */
package com.taobao.wireless.life;

import android.app.Activity;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class DeletePicClickListener implements View.OnClickListener {
    final CircleFullSizeImageViewer viewer;

    DeletePicClickListener(CircleFullSizeImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void onClick(View view) {
        // This overload passes the page name explicitly, so the event is attributed to the
        // viewer's own page.
        TBS.Page.ctrlClicked(this.viewer.getPageName(), CT.Button, "browsepic_page_delpic");
        // RESULT_OK is the deletion signal; CancelResultClickListener returns RESULT_CANCELED for
        // a plain close.
        this.viewer.setResult(Activity.RESULT_OK);
        this.viewer.finish();
    }
}
