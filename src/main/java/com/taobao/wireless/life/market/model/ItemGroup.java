/*
 * Parses a display group of links; the JSON constructor and parse both go through populate and
 * return this same object. populate reads title, flags, mid, type and columns, then rebuilds items
 * as one LinkItem per element of "items". A null JSON leaves the field defaults: showTitle true,
 * type "info", and items null.
 */
package com.taobao.wireless.life.market.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemGroup extends JsonModel {

	public Boolean showTitle = true;
	public String title;
	public String type = "info";
	public ArrayList items;
	public int mid;
	private int columns;

	public ItemGroup() {

	}

	public ItemGroup(JSONObject jsonObject) {
		this.populate(jsonObject);
	}

	@Override
	public final JsonModel parse(JSONObject jsonObject) {
		return this.populate(jsonObject);
	}

	private ItemGroup populate(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.title = jsonObject.optString("title");
			// With a JSON object given, absent keys replace the defaults: showTitle becomes false
			// and type becomes the empty string read from "mtype".
			this.showTitle = jsonObject.optBoolean("showtitle");
			this.mid = jsonObject.optInt("mid");
			this.type = jsonObject.optString("mtype");
			JSONArray itemJsons = jsonObject.optJSONArray("items");
			this.columns = jsonObject.optInt("columns");
			// A fresh list replaces items on each call, so earlier links are discarded; a missing
			// "items" array gives an empty list rather than null.
			ArrayList displayItems = new ArrayList();
			for (int j = 0; itemJsons != null && j < itemJsons.length(); j++) {
				JSONObject item = itemJsons.optJSONObject(j);
				displayItems.add(new LinkItem(item));
			}
			this.items = displayItems;
		}
		return this;
	}

	/**
	 * @return the showTitle
	 */
	public final Boolean getShowTitle() {
		return showTitle;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @return the type
	 */
	public final String getType() {
		return type;
	}

	/**
	 * @return the items
	 */
	public final ArrayList getItems() {
		return items;
	}

	/**
	 * @return the columns
	 */
	public final int getColumns() {
		return columns;
	}

}
