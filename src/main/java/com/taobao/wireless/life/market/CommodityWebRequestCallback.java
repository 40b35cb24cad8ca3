/*
 * Ties the description request's lifecycle to the web screen: starting the request sets the
 * wap_detail layout, success passes the response to showItemDesc, and any error goes to
 * showLoadError.
 */
package com.taobao.wireless.life.market;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.life.utils.ResourceUtils;

// 请求回调
final class CommodityWebRequestCallback extends BizRequestCallback {

    final CommodityWebView webView;

    CommodityWebRequestCallback(CommodityWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    protected final void onStart() {
        // Setting the content view here replaces whatever view was shown each time a load begins,
        // including on a retry.
        this.webView.setContentView(ResourceUtils.getLayoutId(this.webView,
                "wap_detail"));
    }

    @Override
    protected final void onSuccess(int type, BizResponse response) {
        CommodityWebView.showItemDesc(this.webView, response);
    }

    @Override
    protected final void onError(int type, HttpErrorBean error) {
        CommodityWebView.showLoadError(this.webView);
    }

}
