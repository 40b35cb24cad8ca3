/*
 * Click handler that asks the description screen to run its loadItemDesc request again.
 */
package com.taobao.wireless.life.market;

import android.view.View;

// 重新加载点击监听器
final class CommodityWebReloadListener implements View.OnClickListener {

    final CommodityWebView webView;

    CommodityWebReloadListener(CommodityWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        this.webView.loadItemDesc();
    }

}
