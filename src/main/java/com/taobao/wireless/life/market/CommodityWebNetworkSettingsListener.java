/*
 * Click handler that opens the system wireless settings screen from the item description page so
 * the network can be switched on before reloading.
 */
package com.taobao.wireless.life.market;

import android.content.Intent;
import android.view.View;

// 设置网络点击监听器
final class CommodityWebNetworkSettingsListener implements
		View.OnClickListener {

	final CommodityWebView webView;

	CommodityWebNetworkSettingsListener(CommodityWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		this.webView.startActivity(intent);
	}

}
