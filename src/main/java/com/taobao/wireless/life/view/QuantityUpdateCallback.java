/*
 * Callback for the request that changes a cart item's quantity. The row has already changed its
 * quantity and price locally before sending, so success needs no action. An error only shows a
 * retry toast and does not undo the local change.
 */
package com.taobao.wireless.life.view;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

/**
 * 修改宝贝数量请求(updateMemberCartItemQuantity)的回调; 数量和价格已在本地改好
 */
final class QuantityUpdateCallback extends BizRequestCallback {
    final CartItemListView list;

    QuantityUpdateCallback(CartItemListView view) {
        list = view;
    }

    @Override
    protected final void onSuccess(int code, BizResponse response) {
    }

    @Override
    protected final void onError(int code, HttpErrorBean error) {
        CartItemListView.showToast(list, "再试一次");
    }
}
