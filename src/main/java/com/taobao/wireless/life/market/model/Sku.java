package com.taobao.wireless.life.market.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One sku of a product: its id, the property path naming its value of each prop ("name:valueId"
 * pairs joined by ';') and its prices in cents. With null JSON the strings stay null and the prices
 * 0.
 */
public final class Sku implements Serializable {

	final ProductItem product;

	private String skuId;
	private String propPath;
	private double price;
	private double promotedPrice;

	public Sku(ProductItem product, JSONObject jsonObject) {
		this.product = product;
		if (jsonObject == null) {
			return;
		}

		this.skuId = jsonObject.optString("skuId");
		this.propPath = jsonObject.optString("propPath");
		this.price = jsonObject.optDouble("price", 0.0);
		this.promotedPrice = jsonObject.optDouble("promotedPrice", 0.0);
	}

	/**
	 * @return the skuId
	 */
	public final String getSkuId() {
		return skuId;
	}

	/**
	 * @return the propPath
	 */
	public final String getPropPath() {
		return propPath;
	}

	/**
	 * @return the price, in cents
	 */
	public final double getPrice() {
		return price;
	}

	/**
	 * @return the promoted price, in cents; 0 when there is no promotion
	 */
	public final double getPromotedPrice() {
		return promotedPrice;
	}

}
