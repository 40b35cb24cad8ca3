/*
 * Runs the add-to-cart request for the product activity. onStart shows a progress dialog that
 * cannot be cancelled, and both success and error dismiss it before reporting back. On success the
 * activity shows a toast and may animate its cart count. An error code of -100 opens the
 * activity's dialog 2, and any other error toasts the server's message.
 */
package com.taobao.wireless.life.market;

import android.app.ProgressDialog;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

final class CartRequestCallback extends BizRequestCallback {
    final CommodityInforActivity activity;
    ProgressDialog progressDialog;

    CartRequestCallback(CommodityInforActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onStart() {
        this.progressDialog = ProgressDialog.show(activity, null, "提交请求...", false,
                false);
    }

    @Override
    protected final void onSuccess(int paramInt, BizResponse paramBizResponse) {
        progressDialog.dismiss();
        activity.showToast("添加购物车成功");
        // optInt gives 0 when cartQuantity is absent, so a missing or non-positive count skips the
        // animation.
        int cartQuantity = paramBizResponse.getData().optInt("cartQuantity");
        if (cartQuantity > 0)
            activity.animateCartNumber(cartQuantity);
    }

    @Override
    protected final void onError(int paramInt, HttpErrorBean paramHttpErrorBean) {
        progressDialog.dismiss();
        if (paramHttpErrorBean.getErrorCode() == -100)
            activity.showDialog(2);
        else
            activity.showToast(paramHttpErrorBean.getErrorMessage());
    }
}
