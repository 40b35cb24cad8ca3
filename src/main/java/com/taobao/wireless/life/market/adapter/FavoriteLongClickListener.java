/*
 * Long-press handler for favorite tiles that returns true, which consumes the press so the tile's
 * click does not also fire.
 */
package com.taobao.wireless.life.market.adapter;

import android.view.View;

final class FavoriteLongClickListener implements View.OnLongClickListener {
    final FavoriteAdapter adapter;

    FavoriteLongClickListener(FavoriteAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View paramView) {
		return true;
	}
}
