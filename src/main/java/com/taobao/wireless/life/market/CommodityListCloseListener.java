/*
 * Click handler that finishes the item list activity, returning to whichever screen is below it in
 * the back stack.
 */
package com.taobao.wireless.life.market;

import android.view.View;

// 关闭按钮点击监听器
final class CommodityListCloseListener implements View.OnClickListener {

    final CommodityListActivity activity;

    CommodityListCloseListener(CommodityListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

}
