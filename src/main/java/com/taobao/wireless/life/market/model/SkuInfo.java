package com.taobao.wireless.life.market.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * props and skus are never null; both stay empty when skuJson is null.
 */
public final class SkuInfo implements Serializable {
	final ProductItem product;

	private List props;
	private List skus;

	public SkuInfo(ProductItem product, JSONObject skuJson) {
		this.product = product;

		props = new ArrayList();
		skus = new ArrayList();

		if (skuJson == null) {
			return;
		}

		// Skus are parsed before props because the value filter below searches them.
		JSONArray skus = skuJson.optJSONArray("skus");
		for (int i = 0; skus != null && i < skus.length(); i++) {

			this.skus.add(new Sku(product, skus.optJSONObject(i)));
		}

		JSONArray props = skuJson.optJSONArray("props");

		for (int i = 0; props != null && i < props.length(); i++) {
			JSONObject propJson = props.optJSONObject(i);
			SkuProp prop = new SkuProp(product, propJson);

			// Keep only the values that occur in at least one sku.
			List values = new ArrayList();
			JSONArray valArray = propJson.optJSONArray("values");
			// A value is kept if "name:id" is one whole part of any sku path. A prop with no
			// matching values is still added, with an empty list.
			for (int j = 0; valArray != null && j < valArray.length(); j++) {
				SkuPropValue value = new SkuPropValue(product, valArray.optJSONObject(j));
				for (Sku sku : (List<Sku>) this.skus) {
					if ((";" + sku.getPropPath() + ";").contains(";" + prop.getName() + ":" + value.getValueId() + ";")) {
						values.add(value);
						break;
					}
				}
			}
			prop.values = values;
			this.props.add(prop);
		}
	}

	/**
	 * @return the props
	 */
	public final List getProps() {
		return props;
	}

	/**
	 * @return the skus
	 */
	public final List getSkus() {
		return skus;
	}

}
