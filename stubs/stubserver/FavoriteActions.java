/*
 * Part of the stand-in server: the favorites (favoriteService plusFavorite / minusFavorite, param
 * itemids: item ids separated by commas). Each list belongs to the signed-in user that the sid
 * names, or to the device (imei) without a session; the state keeps them under "favorites"
 * ("user:<userId>" or "device:<imei>" -> item ids). getItem counts the lists that hold an item.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class FavoriteActions {
	static void register(StubServer server) {
		server.register("favoriteService", "plusFavorite", r -> change(r, true));
		server.register("favoriteService", "minusFavorite", r -> change(r, false));
	}

	/** The favorites list of the request's user, or of its device without a session. */
	private static JSONArray list(StubServer.Request r) throws Exception {
		String userId = AccountActions.user(r.server, r.get("sid"));
		String owner = userId != null ? "user:" + userId : "device:" + (r.get("imei") == null ? "" : r.get("imei"));
		JSONObject favorites = AccountActions.state(r.server, "favorites");
		if (!favorites.has(owner)) {
			favorites.put(owner, new JSONArray());
		}
		return favorites.getJSONArray(owner);
	}

	private static int indexOf(JSONArray ids, String id) throws Exception {
		for (int i = 0; i < ids.length(); i++) {
			if (ids.getString(i).equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/** Adds or removes the items; answers the list's item ids afterwards. An unknown item is refused. */
	private static JSONObject change(StubServer.Request r, boolean add) throws Exception {
		String[] itemIds = r.require("itemids").split(",");
		for (String id : itemIds) {
			if (CartActions.item(r.server, id.trim()) == null) {
				throw new StubServer.Fault(ItemActions.NO_ITEM, "该宝贝不存在或已下架");
			}
		}
		JSONArray ids = list(r);
		for (String id : itemIds) {
			id = id.trim();
			int index = indexOf(ids, id);
			if (add && index < 0) {
				ids.put(id);
			} else if (!add && index >= 0) {
				ids.remove(index);
			}
		}
		return new JSONObject().put("itemids", ids).put("favoriteCount", ids.length());
	}
}
