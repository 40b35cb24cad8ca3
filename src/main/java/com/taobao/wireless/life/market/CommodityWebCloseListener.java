/*
 * Click handler that finishes the item description web screen and returns to the screen below it.
 */
package com.taobao.wireless.life.market;

import android.view.View;

// 关闭按钮点击监听器
final class CommodityWebCloseListener implements View.OnClickListener {

    final CommodityWebView webView;

    CommodityWebCloseListener(CommodityWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        this.webView.finish();
    }

}
