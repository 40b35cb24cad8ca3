package com.taobao.wireless.life.market.adapter;

import com.taobao.wireless.life.market.model.AttachedItem;

/**
 * Receives the item picked from a favorite tile.
 */
public interface FavoriteSelectListener {
	public void onItemSelected(AttachedItem item);
}
