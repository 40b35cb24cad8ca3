package com.taobao.wireless.life.utils;

/**
 * Layout templates of the product grids (see MarketLayoutBuilder): tiles per row, rows separated
 * by ';'.
 */
public final class BrowseLayoutManager {
	/* 20个商品一组的排版 */
	public static final String categoryCode20 = "2;3;3;2;3;3;2;2";
}
