/*
 * Receives the results of the product-info requests for CommodityInforActivity. Successes are
 * posted as messages to the activity's mainHandler, keyed by request id, so they are handled on
 * that handler's thread. Errors are acted on only for request id 1, which replaces the screen with
 * an error page.
 */
package com.taobao.wireless.life.market;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.wht.chuangyijie.R;

final class CommodityInfoCallback extends BizRequestCallback {
	final CommodityInforActivity activity;

	CommodityInfoCallback(final CommodityInforActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onSuccess(final int requestId, final BizResponse response) {
		// The request id becomes the message's what value and the BizResponse its obj.
		activity.mainHandler.sendMessage(activity.mainHandler.obtainMessage(requestId, response));
	}

	@Override
	protected final void onError(final int requestId, final HttpErrorBean errorBean) {
		if (1 == requestId) {

			final View view = activity.getLayoutInflater().inflate(R.layout.no_result_with_title, null);
			activity.setContentView(view);
			activity.setupTitleBar(view);
			final TextView errorDescView = (TextView) activity.findViewById(R.id.error_desc);
			// Error code 69 shows a not-found message with no buttons. Any other code shows the
			// network-failure text with reload and network-settings buttons.
			if(errorBean.getErrorCode() == 69){
				errorDescView.setText("该宝贝不存在或已下架！");
			} else {
				errorDescView.setText(activity.getString(R.string.network_connect_fail_error_message));
				activity.findViewById(R.id.error_btn_layout).setVisibility(View.VISIBLE);
				((Button)activity.findViewById(R.id.error_btn1)).setOnClickListener(new ReloadClickListener(CommodityInfoCallback.this));
				((Button)activity.findViewById(R.id.error_btn2)).setOnClickListener(new NetworkSettingsClickListener(CommodityInfoCallback.this));
			}
		}
	}
}
