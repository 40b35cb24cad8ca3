package com.taobao.wireless.life.market.adapter;

import android.database.Cursor;
import android.view.View;

import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;

/**
 * Delete button of a favorite tile in edit mode: removes the favorite from the local store and
 * leaves a blank slot in its place. Once the store holds no favorite, the change listener is told.
 */
final class DeleteClickListener implements View.OnClickListener {
	final MyFavoriteAdapter adapter;
	final View itemView;

	DeleteClickListener(MyFavoriteAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View v) {
		PageItem item = (PageItem) itemView.getTag();
		if (item == null) {
			return;
		}
		MyFavoriteAdapter.deleteFavorite(adapter, item);
		MyFavoriteAdapter.markChanged(adapter);
		// An unselected item is drawn as a blank slot, here and when it scrolls back into view.
		item.selected = false;
		adapter.getItemView(item, itemView);
		v.setVisibility(View.GONE);

		Cursor cursor = adapter.context.getContentResolver().query(
				TbWirelessDataProvider.FAVORITE_URI, new String[] { "favorite_id" }, null, null, null);
		if (cursor != null) {
			int left = cursor.getCount();
			cursor.close();
			if (left == 0) {
				adapter.items.clear();
				if (adapter.changeListener != null) {
					adapter.changeListener.onDataEmpty();
				}
			}
		}
	}
}
