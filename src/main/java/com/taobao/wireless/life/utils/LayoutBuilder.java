package com.taobao.wireless.life.utils;

import com.taobao.wireless.life.market.model.PageBean;
import com.taobao.wireless.life.market.model.PageItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stacks the pages of a browse view one under the other: each page laid out becomes a block that
 * starts where the previous one ends, its items get their place in content coordinates and wait
 * in a queue until the view takes them (pollItem).
 */
public abstract class LayoutBuilder {

	private List blocks = new ArrayList();
	private LinkedList queue = new LinkedList();
	/* 已排版内容的底部 */
	private int bottom = 0;

	public final void layout(PageBean page) {
		page.setIndex(bottom);
		page.setHeight(arrange(page, bottom));
		bottom += page.getHeight();
		List items = page.getItems();
		for (int i = 0; i < items.size(); i++) {
			PageItem item = (PageItem) items.get(i);
			item.selected = true;
			queue.add(item);
		}
		blocks.add(page);
	}

	/**
	 * Gives every item of the page its rect, the page starting at top; returns the page height.
	 */
	protected abstract int arrange(PageBean page, int top);

	public final int getBlockCount() {
		return blocks.size();
	}

	public final PageBean getBlock(int index) {
		return (PageBean) blocks.get(index);
	}

	/** The next item laid out and not yet shown, or null. */
	public final PageItem pollItem() {
		return (PageItem) queue.poll();
	}
}
