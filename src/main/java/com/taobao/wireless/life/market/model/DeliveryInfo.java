package com.taobao.wireless.life.market.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The delivery cost of a product to the buyer's area. Type 1 lists a cost per shipping method,
 * each entry "name:method;fee:cents"; type 2 means the seller pays; any other type is explained by
 * the description. With null JSON the type is 0 and the list empty.
 */
public final class DeliveryInfo implements Serializable {

	final ProductItem product;

	private String destination;
	private int type;
	private List<String> costList = new ArrayList<String>();
	private String description;

	public DeliveryInfo(ProductItem product, JSONObject jsonObject) {
		this.product = product;
		if (jsonObject == null) {
			return;
		}

		this.destination = jsonObject.optString("destination");
		this.type = jsonObject.optInt("type");
		JSONArray costs = jsonObject.optJSONArray("costList");
		for (int i = 0; costs != null && i < costs.length(); i++) {
			costList.add(costs.optString(i));
		}
		this.description = jsonObject.optString("description");
	}

	/**
	 * @return the destination
	 */
	public final String getDestination() {
		return destination;
	}

	/**
	 * @return the type
	 */
	public final int getType() {
		return type;
	}

	/**
	 * @return the costList
	 */
	public final List<String> getCostList() {
		return costList;
	}

	/**
	 * @return the description
	 */
	public final String getDescription() {
		return description;
	}

}
