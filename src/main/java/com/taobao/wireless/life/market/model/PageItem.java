/*
 * One cell of a PageBean: image, text, uri, type and rect, plus a selection flag that starts
 * false.
 */
package com.taobao.wireless.life.market.model;

import android.graphics.Rect;

public final class PageItem {
	public String bitmapUrl;
	public CharSequence text;
	public String uri;
	public Rect rect = new Rect();
	public int type;

	public boolean selected = false;
}
