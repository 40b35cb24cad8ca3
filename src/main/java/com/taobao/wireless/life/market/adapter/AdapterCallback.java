package com.taobao.wireless.life.market.adapter;

/**
 * Told when an adapter's owner should refresh its data.
 */
public interface AdapterCallback {
	public void onRefresh();
}
