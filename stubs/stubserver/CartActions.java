/*
 * Part of the stand-in server: the member's shopping cart (cartService). Each user's cart is held in
 * the state under "carts" (user id -> lines), the user found from the `token` param, which is the
 * session id that the sign-in gave (AccountActions). Items come from the data's "items".
 */
package stubserver;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class CartActions {
	static void register(StubServer server) {
		server.register("cartService", "addMemberCart", CartActions::add);
		server.register("cartService", "queryCartQuantity", r -> new JSONObject().put("cartQuantity", quantity(cart(r))));
		server.register("cartService", "queryMemberCartItems", CartActions::query);
		server.register("cartService", "updateMemberCartItemQuantity", CartActions::update);
		server.register("cartService", "deleteMemberCartItem", CartActions::delete);
	}

	/** The lines of the cart of the user whose session the token names. */
	static JSONArray cart(StubServer.Request r) throws Exception {
		String userId = AccountActions.sessionUser(r, r.get("token"));
		JSONObject carts = AccountActions.state(r.server, "carts");
		if (!carts.has(userId)) {
			carts.put(userId, new JSONArray());
		}
		return carts.getJSONArray(userId);
	}

	static JSONObject item(StubServer server, String numIid) throws Exception {
		JSONArray items = server.data.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			if (String.valueOf(items.getJSONObject(i).opt("num_iid")).equals(numIid)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** The item's SKU of that id (in "mtopSku": {"skus": [...]}), or null. */
	static JSONObject sku(JSONObject item, String skuId) throws Exception {
		JSONObject mtopSku = item.optJSONObject("mtopSku");
		JSONArray skus = mtopSku == null ? null : mtopSku.optJSONArray("skus");
		for (int i = 0; skus != null && i < skus.length(); i++) {
			JSONObject sku = skus.getJSONObject(i);
			if (sku.optString("skuId").equals(skuId)) {
				return sku;
			}
		}
		return null;
	}

	/** Price of one piece in cents: the SKU's (its promoted price when it has one) when the line has one, else the item's. */
	static long unitPrice(JSONObject item, JSONObject line) throws Exception {
		JSONObject sku = line.has("skuId") ? sku(item, line.getString("skuId")) : null;
		Object price = item.opt("price");
		if (sku != null) {
			price = sku.optDouble("promotedPrice", 0) > 0 ? sku.opt("promotedPrice") : sku.opt("price");
		}
		return ItemActions.cents(price);
	}

	/** The SKU's values as text, e.g. "颜色:红色 尺码:L", from its propPath ("颜色:11;尺码:22") and the item's props. */
	static String skuText(JSONObject item, JSONObject sku) throws Exception {
		JSONObject mtopSku = item.optJSONObject("mtopSku");
		JSONArray props = mtopSku == null ? null : mtopSku.optJSONArray("props");
		StringBuilder text = new StringBuilder();
		for (String part : sku.optString("propPath").split(";")) {
			String[] pair = part.split(":", 2);
			if (pair.length < 2) {
				continue;
			}
			String value = pair[1];
			for (int i = 0; props != null && i < props.length(); i++) {
				JSONObject prop = props.getJSONObject(i);
				JSONArray values = prop.optJSONArray("values");
				for (int j = 0; prop.optString("name").equals(pair[0]) && values != null && j < values.length(); j++) {
					JSONObject v = values.getJSONObject(j);
					if (v.optString("valueId").equals(pair[1])) {
						value = v.optString("valueAlias").isEmpty() ? v.optString("name") : v.optString("valueAlias");
					}
				}
			}
			text.append(text.length() == 0 ? "" : " ").append(pair[0]).append(':').append(value);
		}
		return text.toString();
	}

	/** Pieces in stock: the SKU's or the item's "num" when given, else unlimited. */
	static int stock(JSONObject item, JSONObject line) throws Exception {
		JSONObject sku = line.has("skuId") ? sku(item, line.getString("skuId")) : null;
		if (sku != null && sku.has("quantity")) {
			return sku.getInt("quantity");
		}
		return item.optInt("num", Integer.MAX_VALUE);
	}

	static int quantity(JSONArray cart) throws Exception {
		int sum = 0;
		for (int i = 0; i < cart.length(); i++) {
			sum += cart.getJSONObject(i).getInt("quantity");
		}
		return sum;
	}

	private static int positive(StubServer.Request r, String name) throws StubServer.Fault {
		int value = r.getInt(name, 0);
		if (value < 1) {
			throw new StubServer.Fault(-2, "bad " + name);
		}
		return value;
	}

	private static JSONObject add(StubServer.Request r) throws Exception {
		JSONArray cart = cart(r);
		String itemId = r.require("itemId");
		int quantity = positive(r, "quantity");
		String skuId = r.get("skuId");
		JSONObject item = item(r.server, itemId);
		if (item == null) {
			throw new StubServer.Fault(-5, "宝贝已下架");
		}
		if (skuId != null && sku(item, skuId) == null) {
			throw new StubServer.Fault(-5, "宝贝属性不存在");
		}
		JSONObject line = null;
		int maxId = 0;
		JSONObject carts = AccountActions.state(r.server, "carts");
		for (Iterator<String> users = carts.keys(); users.hasNext();) {
			JSONArray lines = carts.getJSONArray(users.next());
			for (int i = 0; i < lines.length(); i++) {
				maxId = Math.max(maxId, Integer.parseInt(lines.getJSONObject(i).getString("cartId")));
			}
		}
		for (int i = 0; i < cart.length(); i++) {
			JSONObject l = cart.getJSONObject(i);
			if (l.getString("itemId").equals(itemId) && String.valueOf(l.opt("skuId")).equals(String.valueOf(skuId))) {
				line = l;
			}
		}
		if (line == null) {
			if (cart.length() >= r.server.data.optInt("cartCapacity", 50)) {
				throw new StubServer.Fault(-100, "购物车已满");
			}
			line = new JSONObject().put("cartId", String.valueOf(maxId + 1)).put("itemId", itemId).put("quantity", 0)
					.put("itemTitle", item.optString("title")).put("itemPictUrl", item.optString("pic_url"))
					.put("shopTitle", item.optString("shop_title", item.optString("nick")));
			if (skuId != null) {
				JSONObject sku = sku(item, skuId);
				line.put("skuId", skuId).put("skuInfo", skuText(item, sku));
			}
		}
		int total = line.getInt("quantity") + quantity;
		if (total > stock(item, line)) {
			throw new StubServer.Fault(-6, "库存不足");
		}
		if (line.getInt("quantity") == 0) {
			cart.put(line);
		}
		line.put("quantity", total).put("price", unitPrice(item, line));
		return new JSONObject().put("cartId", line.getString("cartId")).put("cartQuantity", quantity(cart));
	}

	/**
	 * One line as the client reads it, promotedPrice being the line's total in cents; invalid when its
	 * item is gone or out of stock (priced then as when it was added).
	 */
	private static JSONObject entry(StubServer server, JSONObject line) throws Exception {
		JSONObject item = item(server, line.getString("itemId"));
		boolean invalid = item == null || stock(item, line) < 1;
		long price = invalid ? line.getLong("price") : unitPrice(item, line);
		return new JSONObject().put("cartId", line.getString("cartId")).put("itemId", line.getString("itemId"))
				.put("quantity", line.getInt("quantity")).put("itemQuantity", invalid ? 0 : stock(item, line))
				.put("itemTitle", line.getString("itemTitle")).put("itemPictUrl", line.getString("itemPictUrl"))
				.put("skuInfo", line.optString("skuInfo")).put("promotedPrice", price * line.getInt("quantity"))
				.put("itemInvalid", invalid);
	}

	private static JSONObject query(StubServer.Request r) throws Exception {
		JSONArray cart = cart(r);
		JSONArray shops = new JSONArray();
		JSONArray invalid = new JSONArray();
		JSONObject byShop = new JSONObject();
		for (int i = 0; i < cart.length(); i++) {
			JSONObject line = cart.getJSONObject(i);
			JSONObject entry = entry(r.server, line);
			if (entry.getBoolean("itemInvalid")) {
				invalid.put(entry);
				continue;
			}
			String shop = line.getString("shopTitle");
			if (!byShop.has(shop)) {
				JSONObject group = new JSONObject().put("shopTitle", shop).put("cartList", new JSONArray());
				byShop.put(shop, group);
				shops.put(group);
			}
			byShop.getJSONObject(shop).getJSONArray("cartList").put(entry);
		}
		return new JSONObject().put("cartShopList", shops).put("invalidCartList", invalid)
				.put("tradeUrl", r.server.data.optString("cartTradeUrl"));
	}

	private static JSONObject line(JSONArray cart, String cartId) throws Exception {
		for (int i = 0; i < cart.length(); i++) {
			if (cart.getJSONObject(i).getString("cartId").equals(cartId)) {
				return cart.getJSONObject(i);
			}
		}
		throw new StubServer.Fault(-2, "no cart item " + cartId);
	}

	private static JSONObject update(StubServer.Request r) throws Exception {
		JSONArray cart = cart(r);
		JSONObject line = line(cart, r.require("cartId"));
		int quantity = positive(r, "quantity");
		JSONObject item = item(r.server, line.getString("itemId"));
		if (item == null) {
			throw new StubServer.Fault(-5, "宝贝已下架");
		}
		if (quantity > stock(item, line)) {
			throw new StubServer.Fault(-6, "库存不足");
		}
		line.put("quantity", quantity);
		return entry(r.server, line).put("cartQuantity", quantity(cart));
	}

	private static JSONObject delete(StubServer.Request r) throws Exception {
		JSONArray cart = cart(r);
		JSONObject line = line(cart, r.require("cartId"));
		for (int i = 0; i < cart.length(); i++) {
			if (cart.getJSONObject(i) == line) {
				cart.remove(i);
				break;
			}
		}
		return new JSONObject().put("cartQuantity", quantity(cart));
	}
}
