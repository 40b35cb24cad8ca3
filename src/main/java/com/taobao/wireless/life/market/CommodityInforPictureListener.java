package com.taobao.wireless.life.market;

import android.content.Intent;
import android.view.View;

import com.taobao.wireless.life.ImageViewer;

import java.util.ArrayList;

/**
 * Tap on a picture of the detail page: opens the item's pictures full screen at the one tapped,
 * with the "i/n" page number. The picture view's tag is its position.
 */
final class CommodityInforPictureListener implements View.OnClickListener {

    final CommodityInforActivity activity;

    CommodityInforPictureListener(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, ImageViewer.class);
        intent.putExtra("pic_urls", new ArrayList(this.activity.pictureAdapter.getPictures()));
        intent.putExtra("default_select", ((Integer) v.getTag()).intValue());
        intent.putExtra("show_page_number", true);
        this.activity.startActivity(intent);
    }

}
