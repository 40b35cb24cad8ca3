package com.taobao.wireless.life.market.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One sku property, such as a colour or a size. The name is both the label shown and the key of
 * the property in a sku's prop path. values is filled by SkuInfo with the values that some sku has.
 */
public final class SkuProp implements Serializable {

	final ProductItem product;

	private String name;
	List values = new ArrayList();

	public SkuProp(ProductItem product, JSONObject jsonObject) {
		this.product = product;
		if (jsonObject == null) {
			return;
		}

		this.name = jsonObject.optString("name");
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @return the values, SkuPropValue in server order
	 */
	public final List getValues() {
		return values;
	}

}
