package com.taobao.wireless.life.market.adapter;

import android.content.Intent;
import android.view.View;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.view.PageManager;

/**
 * Tap on a favorite or browse history tile: opens the item's detail page, the item id being the
 * third comma field of the tile's uri. Blank slots of deleted favorites do nothing.
 */
final class MyFavoriteClickListener implements View.OnClickListener {
	final PageManager adapter;

	MyFavoriteClickListener(PageManager adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		PageItem pageItem = (PageItem) view.getTag();
		if (pageItem != null && pageItem.selected && pageItem.type == 1) {
			String[] uris = pageItem.uri.split(",");
			if (uris.length >= 3) {
				BizRequest request = new BizRequest();
				request.putString("num_iid", uris[2]);
				Intent intent = new Intent();
				intent.putExtra("request", request);
				intent.setClass(adapter.context, CommodityInforActivity.class);
				adapter.context.startActivity(intent);
			}
		}
	}
}
