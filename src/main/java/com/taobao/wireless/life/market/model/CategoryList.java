/*
 * Parses a named category and its links: parse reads "name" and appends one LinkItem per element
 * of "itemCatList" to the list made in the constructor, so repeated parses accumulate.
 */
package com.taobao.wireless.life.market.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryList extends JsonModel {

	private String name;
	private ArrayList items;

	public CategoryList() {
		this.items = new ArrayList();
	}

	@Override
	public final JsonModel parse(JSONObject jsonObject) {
		this.name = jsonObject.optString("name");
		if (this.name == null) {
			return null;
		}
		JSONArray itemCatList = jsonObject.optJSONArray("itemCatList");
		// A missing or non-array "itemCatList" gives zero iterations; a non-object element yields
		// a null catObject, which populate ignores, so an empty LinkItem is still added.
		int count = itemCatList == null ? 0 : itemCatList.length();
		for (int i = 0; i < count; i++) {
			JSONObject catObject = itemCatList.optJSONObject(i);
			LinkItem linkItem = new LinkItem();
			linkItem.populate(catObject);
			this.items.add(linkItem);
		}
		return this;
	}

	public final String getName() {
		return name;
	}

	public final ArrayList getItems() {
		return items;
	}

}
