package com.taobao.wireless.life.market.adapter;

import com.taobao.wireless.life.market.model.Shipping;

/**
 * Receives the Shipping picked from a favorite tile.
 */
public interface FavoriteSelectListener {
	public void onItemSelected(Shipping shipping);
}
