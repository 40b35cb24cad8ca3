/*
 * Holds one product parsed from JSON, either passed directly or taken from the "item" data of a
 * BizResponse, and keeps track of sku selection. parseFields fills the scalar fields and builds
 * SkuInfo and DeliveryInfo, each given this product. selectValue, enableMatchingValues and
 * filterSkusBySelection work on SkuInfo's props and skus by matching "name:valueId" pairs against
 * each sku's semicolon-separated prop path. getMinPrice and getMaxPrice scan the same skus.
 */
package com.taobao.wireless.life.market.model;

import com.taobao.wireless.android.net.BizResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductItem implements Serializable {

	/**
	 * Stays null when "itemImgs" is absent, so getItemImages can return null.
	 */
	private List<String> itemImages;
	private String picUrl;
	private String tradeUrl;

	private long numIid;
	private int cartItemCount;

	private double score;

	private double price;

	private double promotionPrice;
	private boolean lightningConsignment;

	private String priceScope;
	private String discountPriceScope;

	private int volume;

	private int num;
	private String outerId;
	private String propsName;
	private String props;
	private String title;
	private String promotedService;
	private long postageId;
	private String status;
	private boolean consumerProtection;
	private boolean skuFlag;

	private boolean wwOnline;

	private DeliveryInfo deliveryInfo;

	private String nick;

	private SkuInfo skuInfo;

	private boolean businessUser;
	private String shopTitle;

	private String city;

	private String promotionId;
	private String promotionEndDate;
	private String promotionName;

	private String wapDetailUrl;
	private String wapDesc;

	private String stuffStatus;

	private Map extras = new HashMap();

	private int favoriteCount;

	private int evaluateCount;

	private boolean buySupport;

	private boolean cartSupport;

	public ProductItem() {
	}

	public ProductItem(JSONObject itemJson) {
		// With a null JSON no field is parsed and skuInfo stays null, so the sku methods need an
		// object built from real JSON.
		if (itemJson != null) {
			// Here the count comes from the "cardItemCount" key of the item object itself; the
			// BizResponse constructor reads it from the response data around the item.
			cartItemCount = itemJson.optInt("cardItemCount");
			parseFields(itemJson);
		}
	}

	public ProductItem(BizResponse rsp) {
		// cartItemCount defaults to 0 and is read apart from the item fields.
		this.cartItemCount = rsp.getData().optInt("cardItemCount", 0);
		parseFields((JSONObject) rsp.getData("item"));
	}

	private void parseFields(JSONObject jsonObject) {
		JSONArray imgs = jsonObject.optJSONArray("itemImgs");
		if (imgs != null) {
			itemImages = new ArrayList();
			for (int i = 0; i < imgs.length(); i++) {
				// Elements that are not objects are skipped; an object without "url" adds an empty
				// string.
				JSONObject img = imgs.optJSONObject(i);
				if (img == null) {
					continue;
				}
				itemImages.add(img.optString("url"));
			}
		}

		picUrl = jsonObject.optString("picUrl");

		// Absent numeric keys give NaN for doubles and 0 for ints and longs.
		promotionPrice = jsonObject.optDouble("promotionPrice");
		numIid = jsonObject.optLong("numIid");
		score = jsonObject.optDouble("score");

		volume = jsonObject.optInt("volume");

		num = jsonObject.optInt("num");
		outerId = jsonObject.optString("outerId");
		promotedService = jsonObject.optString("promotedService");
		consumerProtection = jsonObject.optBoolean("consumerProtection", false);
		lightningConsignment = jsonObject.optBoolean("isLightningConsignment");
		priceScope = jsonObject.optString("priceScope");
		discountPriceScope = jsonObject.optString("discountPriceScope");
		title = jsonObject.optString("title");
		price = jsonObject.optDouble("price");
		nick = jsonObject.optString("nick");
		postageId = jsonObject.optLong("postageId");

		propsName = jsonObject.optString("propsName");
		props = jsonObject.optString("props");
		tradeUrl = jsonObject.optString("tradeUrl");
		// sku
		skuInfo = new SkuInfo(this, jsonObject.optJSONObject("mtopSku"));

		promotionId = jsonObject.optString("promotionId");
		promotionEndDate = jsonObject.optString("promotionEndDate");
		promotionName = jsonObject.optString("promotionName");
		wapDetailUrl = jsonObject.optString("wapDetailUrl");
		wapDesc = jsonObject.optString("wapDesc");

		shopTitle = jsonObject.optString("shopTitle");

		// Either "B" or "b" marks a business user; a missing key compares the default "" and gives
		// false.
		businessUser = jsonObject.optString("userType", "").equalsIgnoreCase("B");
		JSONObject locationJson = jsonObject.optJSONObject("location");
		// city stays null when there is no "location" object.
		if (locationJson != null) {
			city = locationJson.optString("city");
		}

		stuffStatus = jsonObject.optString("stuffStatus");

		buySupport = jsonObject.optBoolean("buySupport");

		cartSupport = jsonObject.optBoolean("cartSupport");

		favoriteCount = jsonObject.optInt("favoriteCount");

		evaluateCount = jsonObject.optInt("evaluateCount");

		wwOnline = jsonObject.optBoolean("wwStatus");

		skuFlag = jsonObject.optBoolean("isSku");

		deliveryInfo = new DeliveryInfo(this, jsonObject.optJSONObject("deliveryMap"));

		this.status = jsonObject.optString("itemStatus");
	}

	/**
	 * Marks values of the other props as selected when both the prop name and the value id occur
	 * in the sku path as one whole "name:id" part. It only sets values to true; selectValue clears
	 * them first.
	 */
	private void enableMatchingValues(SkuProp selectedProp, String propPath) {
		List props = skuInfo.getProps();
		for (int i = 0; i < props.size(); i++) {
			SkuProp prop = (SkuProp) props.get(i);
			if (prop.getName().equals(selectedProp.getName())) {
				continue;
			}
			// The bare-name check is only a coarse filter. The exact test below wraps both sides
			// in semicolons, so "color:1" does not match inside ";color:12;size:3;".
			if (propPath.contains(prop.getName())) {
				List values = prop.values;
				for (int j = 0; j < values.size(); j++) {
					SkuPropValue value = (SkuPropValue) values.get(j);
					if ((";" + propPath + ";").contains(";" + prop.getName() + ":" + value.getValueId() + ";")) {
						value.setSelected(true);
					}
				}
			}
		}
	}

	public final boolean isWwOnline() {
		return wwOnline;
	}

	public final boolean isSkuFlag() {
		return skuFlag;
	}

	public final boolean isAvailable() {
		// Only an exact match of itemStatus with this literal counts as available; a missing
		// status reads as "" and gives false.
		return "正常".equals(status);
	}

	public final boolean isBuySupport() {
		return buySupport;
	}

	public final String getPromotionName() {
		return promotionName;
	}

	public final String getShopTitle() {
		return shopTitle;
	}

	public final String getTradeUrl() {
		return tradeUrl;
	}

	public final String getPriceScope() {
		return priceScope;
	}

	/**
	 * Keeps the skus that match every selection.
	 * 
	 * @param selectedIndex
	 *            prop index to value index (propidx:valueIdx)
	 * @return the matching skus, or null if none match
	 */
	public final List filterSkusBySelection(Map selectedIndex) {
		// Works on a copy so that removals do not change SkuInfo's own list. An empty selection
		// map returns every sku, or null when there are none.
		List result = new ArrayList(skuInfo.getSkus());
		List props = skuInfo.getProps();

		for (Iterator iterator = selectedIndex.entrySet().iterator(); iterator.hasNext();) {
			Entry e = (Entry) iterator.next();
			// Keys and values must be Integer indexes into props and into that prop's values; an
			// out-of-range index throws IndexOutOfBoundsException.
			int key = (Integer) e.getKey();
			int idx = (Integer) e.getValue();

			SkuProp prop = (SkuProp) props.get(key);
			SkuPropValue value = (SkuPropValue) prop.values.get(idx);
			String propValue = prop.getName() + ":" + value.getValueId();
			for (int i = 0; i < result.size(); i++) {
				Sku sku = (Sku) result.get(i);
				if (!(";" + sku.getPropPath() + ";").contains(";" + propValue + ";")) {
					result.remove(sku);
					// Steps back after a removal so the element shifted into slot i is checked
					// next. Example: selecting prop 0 "color" with value id "5" keeps only skus
					// whose path contains ";color:5;".
					i--;
				}
			}

		}

		return result.size() == 0 ? null : result;
	}

	public final void setScore(double score) {
		this.score = score;

	}

	public final void setVolume(int volume) {
		this.volume = volume;

	}

	public final void setNumIid(long numIid) {
		this.numIid = numIid;

	}

	/**
	 * Updates selection flags after selectedValue of selectedProp is picked. It clears every value
	 * of the other props, then lets each sku containing the chosen pair re-mark the values it
	 * uses. The chosen prop's own values keep their flags. Example: picking color:5 with skus
	 * "color:5;size:1" and "color:7;size:2" leaves only size:1 selected.
	 */
	public final void selectValue(SkuProp selectedProp, SkuPropValue selectedValue) {
		List skus = skuInfo.getSkus();
		List props = skuInfo.getProps();
		// Deselect the values of every other prop.
		for (int i = 0; i < props.size(); i++) {
			SkuProp tempProp = (SkuProp) props.get(i);
			if (!tempProp.getName().equals(selectedProp.getName())) {

				List propValues = tempProp.values;
				for (int j = 0; j < propValues.size(); j++) {
					SkuPropValue val = (SkuPropValue) propValues.get(j);
					val.setSelected(false);
				}
			}

		}

		// Reselect the values found in skus that contain the chosen value.
		String propValue = selectedProp.getName() + ":" + selectedValue.getValueId();
		for (int i = 0; i < skus.size(); i++) {
			Sku sku = (Sku) skus.get(i);
			String propPath = sku.getPropPath();
			// Skus that do not contain the chosen pair contribute nothing, so their values stay
			// deselected.
			if (!(";" + propPath + ";").contains(";" + propValue + ";")) {
				continue;
			}
			this.enableMatchingValues(selectedProp, propPath);
		}
	}

	public final void setPriceScope(String priceScope) {
		this.priceScope = priceScope;

	}

	public final void setBusinessUser(boolean businessUser) {
		this.businessUser = businessUser;

	}

	public final String getDiscountPriceScope() {
		return discountPriceScope;
	}

	public final void setPicUrl(String picUrl) {
		this.picUrl = picUrl;

	}

	public final void setFavoriteCount(int i) {
		this.favoriteCount = i;
	}

	public final boolean isBusinessUser() {
		return businessUser;
	}

	public final void setTitle(String title) {
		this.title = title;

	}

	public final boolean isLightningConsignment() {
		return lightningConsignment;
	}

	public final void setPromotedService(String promotedService) {
		this.promotedService = promotedService;

	}

	public final boolean isConsumerProtection() {
		return consumerProtection;
	}

	public final String getTitle() {
		return title;
	}

	public final String getPromotedService() {
		return promotedService;
	}

	public final List getItemImages() {
		return itemImages;
	}

	public final long getNumIid() {
		return numIid;
	}

	public final int getVolume() {
		return volume;
	}

	public final double getPrice() {
		return price;
	}

	public final double getScore() {
		return score;
	}

	public final double getPromotionPrice() {
		return promotionPrice;
	}

	public final String getNick() {
		return nick;
	}

	public final String getPropsName() {
		return propsName;
	}

	public final String getCity() {
		return city;
	}

	public final int getNum() {
		return num;
	}

	public final String getPicUrl() {
		return picUrl;
	}

	public final DeliveryInfo getDeliveryInfo() {
		return deliveryInfo;
	}

	public final SkuInfo getSkuInfo() {
		return skuInfo;
	}

	public final double getMinPrice() {
		// Starts at Integer.MAX_VALUE so that any sku price is lower, and with no skus that value
		// is returned. Each sku uses its promoted price unless that is zero, negative or NaN, then
		// its list price. Skus (promoted 0, price 30) and (25, 40) give min 25.
		double result = Integer.MAX_VALUE;
		List skus = skuInfo.getSkus();
		for (int i = 0; i < skus.size(); i++) {
			double price = ((Sku) skus.get(i)).getPromotedPrice();
			if (!(price > 0.0)) {
				price = ((Sku) skus.get(i)).getPrice();
			}
			if (result > price) {
				result = price;
			}
		}
		return result;
	}

	public final double getMaxPrice() {
		// Starts at 0.0, so with no skus the result is 0. For the two skus above the maximum is
		// 30, taken from the first sku's fallback list price.
		double result = 0.0;
		List skus = skuInfo.getSkus();
		for (int i = 0; i < skus.size(); i++) {
			double price = ((Sku) skus.get(i)).getPromotedPrice();
			if (!(price > 0.0)) {
				price = ((Sku) skus.get(i)).getPrice();
			}

			if (result < price) {
				result = price;
			}

		}
		return result;
	}

	public final boolean isCartSupport() {
		return cartSupport;
	}

	public final int getFavoriteCount() {
		return favoriteCount;
	}

	public final int getEvaluateCount() {
		return evaluateCount;
	}

	public final int getCartItemCount() {
		return cartItemCount;
	}

}
