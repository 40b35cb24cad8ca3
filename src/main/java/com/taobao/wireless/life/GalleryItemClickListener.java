/*
 * Closes the image viewer when a picture is tapped. Taps are ignored while gallery.isScrolling()
 * reports a scroll in progress.
 */
package com.taobao.wireless.life;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final ImageViewer viewer;

    GalleryItemClickListener(ImageViewer imageViewer) {
        this.viewer = imageViewer;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        if (!this.viewer.gallery.isScrolling()) {
            this.viewer.startExitAnimation();
        }
    }
}
