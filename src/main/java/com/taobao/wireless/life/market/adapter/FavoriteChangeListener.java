package com.taobao.wireless.life.market.adapter;

/**
 * Told when the last favorite has been deleted.
 */
public interface FavoriteChangeListener {
	public void onDataEmpty();
}
