/*
 * Keeps the page counter in step with the gallery. Each selection writes a one-based position over
 * the total fixed at construction: for example, position 2 of 5 shows "3/5".
 */
package com.taobao.wireless.life;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final int count;
    final ImageViewer viewer;

    GalleryItemSelectedListener(ImageViewer imageViewer, int i) {
        this.viewer = imageViewer;
        this.count = i;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        this.viewer.pageIndexView.setText((i + 1) + "/" + this.count);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
