package com.taobao.wireless.life.market.adapter;

import android.content.Intent;
import android.view.View;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.model.PageItem;

/**
 * 点击浏览历史中的宝贝：打开宝贝详情，宝贝id为uri的第三段
 */
final class ScanHistoryClickListener implements View.OnClickListener {
	final ScanHistoryAdapter adapter;

	ScanHistoryClickListener(ScanHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		PageItem pageItem = (PageItem) view.getTag();
		if (pageItem != null) {
			BizRequest request = new BizRequest();
			request.putString("num_iid", pageItem.uri.split(",")[2]);
			Intent intent = new Intent();
			intent.putExtra("request", request);
			intent.setClass(adapter.context, CommodityInforActivity.class);
			adapter.context.startActivity(intent);
		}
	}
}
