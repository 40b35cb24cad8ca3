/*
 * One value of a sku prop, read from JSON together with its owning product. The selected flag
 * starts true and is switched by ProductItem.selectValue and enableMatchingValues. A null JSON
 * leaves name, valueAlias and valueId null. valueId is the part that ProductItem matches against
 * sku prop paths as "name:valueId".
 */
package com.taobao.wireless.life.market.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class SkuPropValue implements Serializable {

	final ProductItem product;

	private String name;
	private String valueAlias;
	private String valueId;

	private boolean selected = true;

	public SkuPropValue(ProductItem product, JSONObject jsonObject) {
		this.product = product;
		if (jsonObject == null) {
			return;
		}

		this.name = jsonObject.optString("name");
		this.valueAlias = jsonObject.optString("valueAlias");
		this.valueId = jsonObject.optString("valueId");
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the valueId
	 */
	public final String getValueId() {
		return valueId;
	}

	/**
	 * @return the selected
	 */
	public final boolean isSelected() {
		return selected;
	}

}
