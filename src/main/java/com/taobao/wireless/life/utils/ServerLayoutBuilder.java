package com.taobao.wireless.life.utils;

import com.taobao.wireless.life.market.model.PageBean;
import com.taobao.wireless.life.market.model.PageItem;

import java.util.List;

/**
 * Lays out a page as the server described it: the item rects of the page description are moved
 * down to where the page starts; the page is as high as it says, or as its lowest item.
 */
public final class ServerLayoutBuilder extends LayoutBuilder {

	@Override
	protected final int arrange(PageBean page, int top) {
		int height = 0;
		List items = page.getItems();
		for (int i = 0; i < items.size(); i++) {
			PageItem item = (PageItem) items.get(i);
			height = Math.max(height, item.rect.bottom);
			item.rect.offset(0, top);
		}
		if (page.getHeight() > 0) {
			height = page.getHeight();
		}
		return height;
	}
}
