/*
 * Pages the locally stored browse history for a PageManager grid. The constructor reads up to 100
 * rows from the history table into memory, newest first. loadPage cuts 20 at a time from that
 * list, turns them into a PageBean and has the layout builder place them. getItemView draws each
 * placed item at its rectangle, and recycleView and recycleImages release the loaded pictures.
 * Rows added after construction appear only in a new adapter.
 */
package com.taobao.wireless.life.market.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.wireless.life.market.model.PageBean;
import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.life.utils.LayoutBuilder;
import com.taobao.wireless.life.view.PageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近浏览的宝贝：从本地浏览历史表读出(最新的在前，最多100个)，每页20个
 */
public final class ScanHistoryAdapter extends PageManager {
	private final int pageSize = 20;
	private final int maxCount = 100;
	List items = new ArrayList();

	public ScanHistoryAdapter(Context context, LayoutBuilder builder) {
		super(context, builder);
		loadItems(items);
	}

	/**
	 * Stops at maxCount or at the end of the cursor, whichever comes first. The projection order
	 * matches the column indexes 0 to 2 read below, and the cursor is closed even if reading
	 * throws.
	 */
	private void loadItems(List target) {
		Cursor cursor = context.getContentResolver().query(TbWirelessDataProvider.HISTORY_URI,
				new String[] { "commodity_id", "commodity_pic", "commodity_price" }, null, null, "update_time DESC");
		if (cursor != null) {
			try {
				while (target.size() < maxCount && cursor.moveToNext()) {
					ProductItem item = new ProductItem();
					item.setNumIid(cursor.getLong(0));
					item.setPicUrl(cursor.getString(1));
					item.setPriceScope(cursor.getString(2));
					target.add(item);
				}
			} finally {
				cursor.close();
			}
		}
	}

	public final int getItemCount() {
		return items.size();
	}

	/**
	 * 清空浏览历史
	 */
	public final void clearAll() {
		// Deletes every history row, then empties the in-memory list so that later pages report
		// that nothing is left.
		context.getContentResolver().delete(TbWirelessDataProvider.HISTORY_URI, null, null);
		items.clear();
	}

	@Override
	public final View getItemView(PageItem paramPageItem, View view) {
		// A tile is inflated only when none is recycled. Its picture view is kept in imageViews so
		// recycleImages can release it, and a tap opens the item's detail page.
		if (view == null) {
			int identifier = context.getResources().getIdentifier("delete_image_item", "layout",
					context.getPackageName());
			view = inflater.inflate(identifier, null);

			ImageView localImageView = (ImageView) view.findViewById(context.getResources()
					.getIdentifier("img", "id", context.getPackageName()));
			imageViews.add(localImageView);
			view.setOnClickListener(new MyFavoriteClickListener(this));
		}
		if (paramPageItem.bitmapUrl != null) {
			ImageView localImageView = (ImageView) view.findViewById(context.getResources()
					.getIdentifier("img", "id", context.getPackageName()));
			imageLoader.loadImage(paramPageItem.bitmapUrl, localImageView, -1, -1);
		}
		// 第五段为价格
		TextView textView = (TextView) view.findViewById(context.getResources()
				.getIdentifier("text", "id", context.getPackageName()));
		String[] attrArray = paramPageItem.uri.split(",");
		// A fifth field holding the text "null" counts as no price. INVISIBLE rather than GONE
		// keeps the tile's layout unchanged.
		if (attrArray.length >= 5 && !attrArray[4].equals("null")) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(attrArray[4]);
		} else {
			textView.setVisibility(View.INVISIBLE);
		}

		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (localLayoutParams == null) {
			localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		localLayoutParams.leftMargin = paramPageItem.rect.left;
		localLayoutParams.topMargin = paramPageItem.rect.top;
		localLayoutParams.width = paramPageItem.rect.width();
		localLayoutParams.height = paramPageItem.rect.height();
		view.setLayoutParams(localLayoutParams);
		view.setTag(paramPageItem);
		return view;
	}

	@Override
	public final void loadPage(int paramInt) {
		// Pages are numbered from 1: with 45 items, page 3 covers indexes 40 to 44 (end = min(60,
		// 45)), and page 4 starts at 60, past the end, so it reports status 2.
		int begin = (paramInt - 1) * pageSize;
		if (begin >= items.size()) {
			notifyStatus(2);
		} else {
			int end = Math.min(paramInt * pageSize, items.size());
			PageBean bean = PageBean.fromProductItems(items.subList(begin, end));
			layoutBuilder.layout(bean);
			notifyStatus(0);
		}
	}

	@Override
	public final void recycleView(View paramView) {
		// Clearing the tag means a tap on a recycled tile does nothing until the tile is bound
		// again.
		paramView.setTag(null);
		ImageView localImageView = (ImageView) paramView.findViewById(context.getResources()
				.getIdentifier("img", "id", context.getPackageName()));
		imageLoader.release(localImageView);
	}

	@Override
	public final void recycleImages() {
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView localImageView = (ImageView) imageViews.get(i);
			imageLoader.release(localImageView);
		}
	}
}
