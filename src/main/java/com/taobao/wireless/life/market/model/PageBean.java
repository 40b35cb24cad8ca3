/*
 * Builds a page of positioned items, either from JSON or from a product list. parse reads only the
 * first element of "pagebeans", takes layout settings with defaults, and replaces items with a
 * PageItem for each entry that has a complete rect. fromProductItems makes one item per product,
 * leaving each rect as PageItem's empty default. getItems returns the live list, and callers may
 * set index and height after parsing.
 */
package com.taobao.wireless.life.market.model;

import android.graphics.Rect;
import android.text.Html;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PageBean extends JsonModel {
	protected ArrayList items = new ArrayList();
	private int index;
	private int distance;
	private boolean drawLine;
	private int width;
	private int height;
	private String title;
	private boolean showPrice = true;

	public PageBean() {
	}

	public PageBean(JSONObject jsonObject) {
		parse(jsonObject);
	}

	public static PageBean fromProductItems(List items) {
		// Null or empty input returns null rather than an empty page.
		if (items == null || items.size() == 0) {
			return null;
		}
		PageBean pageBean = new PageBean();
		for (ProductItem item : (List<ProductItem>) items) {
			PageItem pageItem = new PageItem();
			pageItem.bitmapUrl = item.getPicUrl();
			double price = item.getPrice();
			String formattedPrice = String.format("%.2f", price);
			// text holds the raw double while the uri ends with the two-decimal form: price 12.5
			// gives text "12.5" and a uri ending ",12.50".
			pageItem.text = String.valueOf(price);
			pageItem.type = 1;
			// The uri is comma separated with empty slots: numIid 42 and priceScope "10-20" give
			// ",,42,,10-20,12.50".
			pageItem.uri = ",," + item.getNumIid() + ",," + item.getPriceScope() + "," + formattedPrice;
			pageBean.items.add(pageItem);
		}
		return pageBean;
	}

	@Override
	public final JsonModel parse(JSONObject jsonObject) {
		try {
			JSONArray pages = jsonObject.getJSONArray("pagebeans");
			// An empty "pagebeans" array returns null. A missing one makes getJSONArray throw;
			// that exception is printed and this is returned with its earlier state.
			if (pages.length() == 0) {
				return null;
			}
			JSONObject pagebean = (JSONObject) pages.get(0);
			// Defaults when keys are absent: line drawn, distance 20, and width and height -1.
			drawLine = pagebean.optBoolean("drawline", true);
			distance = pagebean.optInt("distance", 20);
			width = pagebean.optInt("width", -1);
			title = pagebean.optString("title");
			height = pagebean.optInt("height", -1);

			showPrice = pagebean.optBoolean("showprice", true);

			JSONArray items = pagebean.optJSONArray("items");
			// Cleared before filling so a second parse replaces the items instead of appending.
			this.items.clear();
			int len = items == null ? 0 : items.length();
			for (int i = 0; i < len; i++) {
				JSONObject item = items.optJSONObject(i);
				if (item == null || item.optJSONObject("rect") == null) {
					continue;
				}
				PageItem pageItem = new PageItem();
				JSONObject rectJson = item.optJSONObject("rect");
				Rect rect = new Rect();
				rect.top = rectJson.optInt("t", -1);
				rect.left = rectJson.optInt("l", -1);
				rect.right = rectJson.optInt("r", -1);
				rect.bottom = rectJson.optInt("b", -1);
				// -1 marks a missing edge, so any absent edge, or an edge really sent as -1, drops
				// the item. For example {t:0,l:0,r:100} with no "b" is skipped.
				if (rect.top == -1 || rect.left == -1 || rect.right == -1 || rect.bottom == -1) {
					rect = null;
				}
				pageItem.rect = rect;
				if (pageItem.rect == null) {
					continue;
				}
				pageItem.bitmapUrl = item.optString("bitmapurl");
				pageItem.text = item.optString("text");
				if (pageItem.text != null) {
					// The text is passed through Html.fromHtml, so markup becomes styled spans
					// instead of showing literally.
					pageItem.text = Html.fromHtml(pageItem.text.toString());
				}
				pageItem.type = item.optInt("type");
				pageItem.uri = item.optString("uri");
				this.items.add(pageItem);
			}
			return this;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public final ArrayList getItems() {
		return items;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getIndex() {
		return index;
	}

	public final boolean isShowPrice() {
		return showPrice;
	}

}
