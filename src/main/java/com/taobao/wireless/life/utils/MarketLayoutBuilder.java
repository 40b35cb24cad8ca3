package com.taobao.wireless.life.utils;

import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.life.market.model.PageBean;
import com.taobao.wireless.life.market.model.PageItem;

import java.util.List;

/**
 * Lays out product tiles in rows of square tiles across the screen width, after a template: the
 * number of tiles of each row, rows separated by ';' (e.g. "2;3;3"), repeated as long as items
 * remain. Without a template, BrowseLayoutManager.categoryCode20 is used.
 */
public final class MarketLayoutBuilder extends LayoutBuilder {

	private String key;
	private int[] rows;

	public MarketLayoutBuilder(String templates) {
		key = templates;
		String[] parts = (templates != null ? templates : BrowseLayoutManager.categoryCode20).split(";");
		rows = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			rows[i] = Integer.parseInt(parts[i].trim());
		}
	}

	/** The template given by the server, or null. */
	public final String getKey() {
		return key;
	}

	@Override
	protected final int arrange(PageBean page, int top) {
		int width = AppConfig.getInstance().screenWidth;
		int gap = width / 80;
		int y = gap;
		int row = 0;
		int column = 0;
		int size = 0;
		List items = page.getItems();
		for (int i = 0; i < items.size(); i++) {
			int count = rows[row % rows.length];
			size = (width - gap * (count + 1)) / count;
			PageItem item = (PageItem) items.get(i);
			int x = gap + column * (size + gap);
			item.rect.set(x, top + y, x + size, top + y + size);
			column++;
			if (column == count) {
				column = 0;
				row++;
				y += size + gap;
			}
		}
		if (column > 0) {
			y += size + gap;
		}
		return y;
	}
}
