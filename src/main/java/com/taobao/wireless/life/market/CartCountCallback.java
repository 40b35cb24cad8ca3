/*
 * Updates the cart badge of a CommodityInforActivity after a cart-count request succeeds, and
 * ignores errors.
 */
package com.taobao.wireless.life.market;

import android.view.View;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

final class CartCountCallback extends BizRequestCallback {
	final CommodityInforActivity activity;

	CartCountCallback(final CommodityInforActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onError(final int errorCode, final HttpErrorBean errorBean) {
		// no-op
	}

	@Override
	protected final void onSuccess(final int requestId, final BizResponse response) {
		if (activity.cartNumberView != null) {
			final int count = response.getData().optInt("cartQuantity");
			// optInt returns 0 when cartQuantity is absent, so a response without it hides the
			// badge. A value of 3 shows "3".
			if (count > 0) {
				activity.cartNumberView.setText(String.valueOf(count));
				activity.cartNumberView.setVisibility(View.VISIBLE);
			} else
				activity.cartNumberView.setVisibility(View.GONE);
		}
	}
}
