/*
 * Click handler that finishes the item detail activity, returning the user to the previous screen
 * in the back stack.
 */
package com.taobao.wireless.life.market;

import android.view.View;

// 关闭按钮点击监听器
final class CommodityInforCloseListener implements View.OnClickListener {

    final CommodityInforActivity activity;

    CommodityInforCloseListener(CommodityInforActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

}
