/*
 * Part of the stand-in server: an item's detail page (itemService/getItem), its description pages
 * (getItemDesc) and its reviews (getTraderateList). The items are the data's "items" (num_iid, nick,
 * title, price in yuan, pic_url, ...), with their detail fields beside them: item_imgs, score (the
 * seller's credit level), volume, num (stock), promotion_price (yuan), promotion_name,
 * promoted_service, consumer_protection, lightning_consignment, props_name, location, user_type,
 * shop_title, buy_support, cart_support, ww_online, item_status, favorite_count, delivery
 * {destination, type, costList, description} and mtopSku {skus [{skuId, propPath, price,
 * promotedPrice (yuan), quantity}], props [{name, values [{name, valueId, valueAlias}]}]}. The
 * description pages are in "itemDescs" (num_iid -> HTML pages), the reviews in "traderates"
 * (num_iid -> reviews, newest first). The client reads prices in cents.
 */
package stubserver;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class ItemActions {
	/** The error code the detail page reads as "no such item or off the shelf". */
	static final int NO_ITEM = 69;

	static void register(StubServer server) {
		server.register("itemService", "getItem", ItemActions::getItem);
		server.register("itemService", "getItemDesc", ItemActions::getItemDesc);
		server.register("itemService", "getTraderateList", ItemActions::getTraderateList);
	}

	static JSONObject requireItem(StubServer.Request r) throws Exception {
		JSONObject item = CartActions.item(r.server, r.require("num_iid"));
		if (item == null) {
			throw new StubServer.Fault(NO_ITEM, "该宝贝不存在或已下架");
		}
		return item;
	}

	/** Yuan (a number or its text) to cents. */
	static long cents(Object yuan) {
		return yuan == null || "".equals(yuan) ? 0 : Math.round(Double.parseDouble(String.valueOf(yuan)) * 100);
	}

	private static final Pattern SIZE = Pattern.compile("(_\\d+x\\d+)?(\\.\\w+)$");

	/** The picture at the size asked for ("_WxH" before the extension), or as it is without a size. */
	static String sized(String url, String size) {
		if (url == null || size == null || size.isEmpty()) {
			return url;
		}
		Matcher m = SIZE.matcher(url);
		return m.find() ? url.substring(0, m.start()) + "_" + size + "x" + size + m.group(2) : url;
	}

	/** "min~max" of the prices in cents, or "" when they are all the same or there are none. */
	private static String scope(long min, long max) {
		return min < max ? min + "~" + max : "";
	}

	/** The SKUs and props as the client reads them, prices in cents. */
	private static JSONObject mtopSku(JSONObject item) throws Exception {
		JSONObject source = item.optJSONObject("mtopSku");
		JSONArray skus = new JSONArray();
		JSONArray sourceSkus = source == null ? null : source.optJSONArray("skus");
		for (int i = 0; sourceSkus != null && i < sourceSkus.length(); i++) {
			JSONObject sku = sourceSkus.getJSONObject(i);
			skus.put(new JSONObject().put("skuId", sku.optString("skuId")).put("propPath", sku.optString("propPath"))
					.put("price", cents(sku.opt("price"))).put("promotedPrice", cents(sku.opt("promotedPrice")))
					.put("quantity", sku.optInt("quantity", item.optInt("num", 999))));
		}
		JSONArray props = source == null ? null : source.optJSONArray("props");
		return new JSONObject().put("skus", skus).put("props", props == null ? new JSONArray() : props);
	}

	/** The number of favorites lists (users and devices) that hold the item. */
	private static int favoriteHolders(StubServer server, String numIid) throws Exception {
		JSONObject favorites = AccountActions.state(server, "favorites");
		int count = 0;
		for (Iterator<String> owners = favorites.keys(); owners.hasNext();) {
			JSONArray ids = favorites.getJSONArray(owners.next());
			for (int i = 0; i < ids.length(); i++) {
				if (ids.getString(i).equals(numIid)) {
					count++;
				}
			}
		}
		return count;
	}

	/** The item as a list entry (recommendations): id, title, price in cents and picture. */
	private static JSONObject entry(JSONObject item, String size) throws Exception {
		return new JSONObject().put("numIid", item.optLong("num_iid")).put("title", item.optString("title"))
				.put("nick", item.optString("nick")).put("price", cents(item.opt("price")))
				.put("picUrl", sized(item.optString("pic_url"), size));
	}

	/** The cart quantity of the signed-in user the sid names; 0 without a session. */
	private static int cartCount(StubServer.Request r) throws Exception {
		String userId = AccountActions.user(r.server, r.get("sid"));
		JSONArray cart = userId == null ? null : AccountActions.state(r.server, "carts").optJSONArray(userId);
		return cart == null ? 0 : CartActions.quantity(cart);
	}

	private static JSONObject getItem(StubServer.Request r) throws Exception {
		JSONObject item = requireItem(r);
		String numIid = String.valueOf(item.opt("num_iid"));
		String size = r.get("image_size");

		JSONArray imgs = new JSONArray();
		JSONArray sourceImgs = item.optJSONArray("item_imgs");
		for (int i = 0; sourceImgs != null && i < sourceImgs.length(); i++) {
			imgs.put(new JSONObject().put("url", sized(sourceImgs.getString(i), size)));
		}
		if (imgs.length() == 0) {
			imgs.put(new JSONObject().put("url", sized(item.optString("pic_url"), size)));
		}

		JSONObject sku = mtopSku(item);
		JSONArray skus = sku.getJSONArray("skus");
		long minPrice = Long.MAX_VALUE, maxPrice = 0, minPromoted = Long.MAX_VALUE, maxPromoted = 0;
		int stock = 0;
		boolean promoted = false;
		for (int i = 0; i < skus.length(); i++) {
			JSONObject s = skus.getJSONObject(i);
			long price = s.getLong("price");
			promoted |= s.getLong("promotedPrice") > 0;
			long skuPromoted = s.getLong("promotedPrice") > 0 ? s.getLong("promotedPrice") : price;
			minPrice = Math.min(minPrice, price);
			maxPrice = Math.max(maxPrice, price);
			minPromoted = Math.min(minPromoted, skuPromoted);
			maxPromoted = Math.max(maxPromoted, skuPromoted);
			stock += s.getInt("quantity");
		}

		JSONObject delivery = item.optJSONObject("delivery");
		JSONObject detail = new JSONObject().put("numIid", item.optLong("num_iid")).put("title", item.optString("title"))
				.put("nick", item.optString("nick")).put("picUrl", sized(item.optString("pic_url"), size))
				.put("itemImgs", imgs).put("price", cents(item.opt("price")))
				.put("promotionPrice", cents(item.opt("promotion_price")))
				.put("promotionName", item.optString("promotion_name"))
				.put("priceScope", skus.length() == 0 ? "" : scope(minPrice, maxPrice))
				.put("discountPriceScope", promoted ? scope(minPromoted, maxPromoted) : "")
				.put("score", item.optDouble("score", 0)).put("volume", item.optInt("volume"))
				.put("num", skus.length() == 0 ? item.optInt("num", 999) : stock)
				.put("promotedService", item.optString("promoted_service"))
				.put("consumerProtection", item.optBoolean("consumer_protection"))
				.put("isLightningConsignment", item.optBoolean("lightning_consignment"))
				.put("propsName", item.optString("props_name")).put("location", new JSONObject().put("city", item.optString("location")))
				.put("userType", item.optString("user_type", "C")).put("shopTitle", item.optString("shop_title"))
				.put("buySupport", item.optBoolean("buy_support", true)).put("cartSupport", item.optBoolean("cart_support", true))
				.put("wwStatus", item.optBoolean("ww_online"))
				.put("itemStatus", item.optString("item_status", "正常"))
				.put("favoriteCount", item.optInt("favorite_count") + favoriteHolders(r.server, numIid))
				.put("evaluateCount", traderates(r.server, numIid).length())
				.put("isSku", skus.length() > 0).put("mtopSku", sku)
				.put("deliveryMap", delivery == null ? new JSONObject().put("type", 2) : delivery);
		if (item.optBoolean("buy_support", true)) {
			detail.put("tradeUrl", item.optString("trade_url",
					r.server.base() + "/trade/buy.htm?sid=S_ID&item_num_id=ITEM_NUM_ID&sku_id=SKU_ID"));
		}

		// The seller's other items
		JSONArray recommend = new JSONArray();
		JSONArray items = r.server.data.optJSONArray("items");
		for (int i = 0; items != null && i < items.length() && recommend.length() < 10; i++) {
			JSONObject other = items.getJSONObject(i);
			if (other != item && other.optString("nick").equals(item.optString("nick"))) {
				recommend.put(entry(other, size));
			}
		}
		return new JSONObject().put("item", detail).put("itemRecommendList", recommend)
				.put("cardItemCount", cartCount(r));
	}

	/** The item's description: its HTML pages in order, none when it has no description. */
	private static JSONObject getItemDesc(StubServer.Request r) throws Exception {
		JSONObject item = requireItem(r);
		JSONObject descs = r.server.data.optJSONObject("itemDescs");
		JSONArray pages = descs == null ? null : descs.optJSONArray(String.valueOf(item.opt("num_iid")));
		return new JSONObject().put("pages", pages == null ? new JSONArray() : pages);
	}

	static JSONArray traderates(StubServer server, String numIid) {
		JSONObject rates = server.data.optJSONObject("traderates");
		JSONArray list = rates == null ? null : rates.optJSONArray(numIid);
		return list == null ? new JSONArray() : list;
	}

	/** One page of the item's reviews (page_no from 1, page_size 40 unless given) and their total. */
	private static JSONObject getTraderateList(StubServer.Request r) throws Exception {
		JSONObject item = requireItem(r);
		JSONArray all = traderates(r.server, String.valueOf(item.opt("num_iid")));
		int pageSize = Math.max(r.getInt("page_size", 40), 1);
		int pageNo = Math.max(r.getInt("page_no", 1), 1);
		JSONArray page = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < all.length() && i < pageNo * pageSize; i++) {
			page.put(all.getJSONObject(i));
		}
		return new JSONObject().put("traderateTotal", all.length()).put("traderateList", page);
	}
}
