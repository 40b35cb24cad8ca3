/*
 * Shows the count from the cart quantity request on one TextView; TWCustomMenu.loadCartCount
 * builds that request and gives this callback the page's cart_number view.
 */
package com.taobao.wireless.life.utils;

import android.view.View;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

/**
 * 购物车宝贝数(cartService/queryCartQuantity)的回调：大于0时显示在numberView上，否则隐藏；失败时不变
 */
final class CartNumberCallback extends BizRequestCallback {
	final TextView numberView;

	CartNumberCallback(TextView numberView) {
		this.numberView = numberView;
	}

	@Override
	protected final void onError(int requestCode, HttpErrorBean error) {
	}

	@Override
	protected final void onSuccess(int requestCode, BizResponse response) {
		// optInt yields 0 when cartQuantity is missing or not a number, and 0 falls to the hide
		// branch below.
		int count = response.getData().optInt("cartQuantity");
		if (count > 0) {
			numberView.setText(String.valueOf(count));
			numberView.setVisibility(View.VISIBLE);
		} else {
			numberView.setVisibility(View.GONE);
		}
	}
}
