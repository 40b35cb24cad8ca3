/*
 * Back button handler for the product attribute screen: a click finishes the activity given to the
 * constructor and does nothing else.
 */
package com.taobao.wireless.life.market;

import android.view.View;

// 返回按钮点击监听器
final class CommodityAttrBackListener implements View.OnClickListener {

    final CommodityAttrActivity activity;

    CommodityAttrBackListener(CommodityAttrActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the screen; nothing else happens.
        this.activity.finish();
    }

}
