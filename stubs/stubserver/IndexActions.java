/*
 * Part of the stand-in server: the main screen and the item list. The index the main screen builds
 * its pages from (data "index"), the home page's banner and operation grids (data "home", its item
 * grids computed from "items"), the channel pages of tiles laid out for the screen width (data
 * "channels"), the category tree (data "categories"), the item search over "items" (keyword,
 * category, seller; sorted and paged), and the recommended apps with their files (data "apps").
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class IndexActions {
	static void register(StubServer server) {
		server.register("pageService", "getIndex", IndexActions::index);
		server.register("pageService", "getCustomList", IndexActions::customList);
		server.register("pageService", "getPage", IndexActions::page);
		server.register("pageService", "getAppList", IndexActions::appList);
		server.register("itemService", "getGoodsList", IndexActions::goodsList);
		server.register("itemService", "searchItems", IndexActions::searchItems);
	}

	/** The pages of the main screen, for the entry point the app names. */
	static JSONObject index(StubServer.Request r) throws Exception {
		r.require("fpoint");
		return new JSONObject().put("index", r.server.data.getJSONArray("index"));
	}

	/** The home page: the banner ("image" group), then each group, item groups filled from the items. */
	static JSONObject customList(StubServer.Request r) throws Exception {
		JSONObject home = r.server.data.getJSONObject("home");
		JSONArray list = new JSONArray();
		list.put(new JSONObject().put("title", "").put("mtype", "image").put("columns", 1).put("showtitle", false)
				.put("items", home.getJSONArray("banner")));
		JSONArray groups = home.getJSONArray("groups");
		for (int i = 0; i < groups.length(); i++) {
			JSONObject group = groups.getJSONObject(i);
			JSONObject answer = new JSONObject().put("title", group.getString("title")).put("mtype", group.getString("mtype"))
					.put("columns", group.getInt("columns")).put("showtitle", group.getBoolean("showtitle")).put("mid", i + 1);
			if (group.has("items")) {
				answer.put("items", group.getJSONArray("items"));
			} else {
				List<JSONObject> items = items(r.server);
				items.sort(order(group.getString("sort") + ":desc"));
				JSONArray links = new JSONArray();
				for (JSONObject item : items.subList(0, Math.min(group.getInt("count"), items.size()))) {
					links.put(new JSONObject().put("title", item.getString("title")).put("linktype", "item")
							.put("link", new JSONObject().put("num_iid", item.getString("num_iid")).toString())
							.put("image", ItemActions.sized(item.getString("pic_url"), "200"))
							.put("content", new JSONObject().put("price", item.getString("price")).toString()));
				}
				answer.put("items", links);
			}
			list.put(answer);
		}
		return new JSONObject().put("customList", list);
	}

	/**
	 * Page `index` (from 1) of the channel named by `title`: its tiles, pageSize a page, two a row
	 * across `width` pixels, with their titles unless the channel says "showprice": false. Past the
	 * last page there is no page.
	 */
	static JSONObject page(StubServer.Request r) throws Exception {
		JSONObject channel = r.server.data.getJSONObject("channels").optJSONObject(r.require("title"));
		if (channel == null) {
			throw new StubServer.Fault(-4, "no such channel");
		}
		int width = r.getInt("width", 480);
		int index = Math.max(r.getInt("index", 1), 1);
		int pageSize = channel.getInt("pageSize");
		JSONArray tiles = channel.getJSONArray("tiles");
		int gap = Math.max(width / 60, 1);
		int size = (width - 3 * gap) / 2;
		String sizeText = String.valueOf(size);
		JSONArray laid = new JSONArray();
		int first = (index - 1) * pageSize;
		for (int i = first; i < Math.min(first + pageSize, tiles.length()); i++) {
			JSONObject tile = tiles.getJSONObject(i);
			int n = i - first;
			int left = gap + (n % 2) * (size + gap);
			int top = gap + (n / 2) * (size + gap);
			JSONObject rect = new JSONObject().put("l", left).put("t", top).put("r", left + size).put("b", top + size);
			JSONObject out = new JSONObject().put("rect", rect);
			if (tile.has("num_iid")) {
				JSONObject item = CartActions.item(r.server, tile.getString("num_iid"));
				out.put("type", 1).put("bitmapurl", ItemActions.sized(item.getString("pic_url"), sizeText))
						.put("text", "&yen;" + item.getString("price"))
						.put("uri", item.opt("score") + "," + item.opt("volume") + "," + item.getString("num_iid") + ","
								+ item.getString("nick") + "," + item.getString("price"));
			} else {
				out.put("type", 2).put("bitmapurl", ItemActions.sized(tile.getString("pic"), sizeText)).put("text", tile.getString("title"))
						.put("uri", tile.getString("q") + "," + tile.getString("cid"));
			}
			laid.put(out);
		}
		JSONArray pages = new JSONArray();
		if (laid.length() > 0) {
			int rows = (laid.length() + 1) / 2;
			pages.put(new JSONObject().put("title", r.get("title")).put("width", width).put("height", gap + rows * (size + gap))
					.put("drawline", false).put("distance", gap).put("showprice", channel.optBoolean("showprice", true)).put("items", laid));
		}
		return new JSONObject().put("pagebeans", pages);
	}

	/** The category tree; each subcategory links to the search of its items. */
	static JSONObject goodsList(StubServer.Request r) throws Exception {
		r.require("fpoint");
		JSONArray categories = r.server.data.getJSONArray("categories");
		JSONArray list = new JSONArray();
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			JSONArray children = category.getJSONArray("children");
			JSONArray links = new JSONArray();
			for (int j = 0; j < children.length(); j++) {
				JSONObject child = children.getJSONObject(j);
				links.put(new JSONObject().put("title", child.getString("title")).put("linktype", "searchlist")
						.put("link", new JSONObject().put("module", "itemService").put("action", "searchItems")
								.put("cid", child.getString("cid")).toString()));
			}
			list.put(new JSONObject().put("name", category.getString("name")).put("itemCatList", links));
		}
		return new JSONObject().put("goodsBeanList", list);
	}

	/**
	 * The items matching `q` (in the title), `cid` (the category or one of its subcategories) and
	 * `nicks` (sellers, comma separated), sorted by `order_by` ("field:desc"), page `page_no` of
	 * `page_size`; prices in yuan, pictures of `image_size` pixels.
	 */
	static JSONObject searchItems(StubServer.Request r) throws Exception {
		String q = r.get("q");
		String cid = r.get("cid");
		String nicks = r.get("nicks");
		List<String> cids = new ArrayList<>();
		if (cid != null && !cid.isEmpty()) {
			cids.add(cid);
			JSONArray categories = r.server.data.getJSONArray("categories");
			for (int i = 0; i < categories.length(); i++) {
				if (categories.getJSONObject(i).getString("cid").equals(cid)) {
					JSONArray children = categories.getJSONObject(i).getJSONArray("children");
					for (int j = 0; j < children.length(); j++) {
						cids.add(children.getJSONObject(j).getString("cid"));
					}
				}
			}
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject item : items(r.server)) {
			if (q != null && !q.isEmpty() && !item.getString("title").contains(q)) {
				continue;
			}
			if (!cids.isEmpty() && !cids.contains(item.getString("cid"))) {
				continue;
			}
			if (nicks != null && !nicks.isEmpty() && !List.of(nicks.split(",")).contains(item.getString("nick"))) {
				continue;
			}
			found.add(item);
		}
		if (r.get("order_by") != null) {
			found.sort(order(r.get("order_by")));
		}
		int pageNo = Math.max(r.getInt("page_no", 1), 1);
		int pageSize = Math.max(r.getInt("page_size", 20), 1);
		int imageSize = r.getInt("image_size", 0);
		JSONArray list = new JSONArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(pageNo * pageSize, found.size()); i++) {
			JSONObject item = found.get(i);
			String picture = imageSize > 0 ? ItemActions.sized(item.getString("pic_url"), String.valueOf(imageSize)) : item.getString("pic_url");
			list.put(new JSONObject().put("numIid", Long.parseLong(item.getString("num_iid"))).put("title", item.getString("title"))
					.put("picUrl", picture).put("price", Double.parseDouble(item.getString("price")))
					.put("priceScope", item.getString("price")).put("nick", item.getString("nick"))
					.put("volume", item.optInt("volume")).put("score", item.optDouble("score")));
		}
		return new JSONObject().put("itemList", list).put("totalResults", found.size()).put("showPrice", true);
	}

	/** The recommended apps, each with the address of its file. */
	static JSONObject appList(StubServer.Request r) throws Exception {
		JSONArray apps = r.server.data.getJSONArray("apps");
		JSONArray list = new JSONArray();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			list.put(new JSONObject().put("name", app.getString("name")).put("icon", app.getString("icon"))
					.put("description", app.getString("description")).put("size", app.getString("size"))
					.put("downloadUrl", r.server.base() + "/download/" + app.getString("file")));
		}
		return new JSONObject().put("appList", list);
	}

	/** The file of the app named `file` ("bytes" long, its name over and over), or null. */
	static byte[] appFile(StubServer server, String file) throws Exception {
		JSONArray apps = server.data.getJSONArray("apps");
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (app.getString("file").equals(file)) {
				byte[] name = app.getString("name").getBytes(StandardCharsets.UTF_8);
				byte[] body = new byte[app.getInt("bytes")];
				for (int j = 0; j < body.length; j++) {
					body[j] = name[j % name.length];
				}
				return body;
			}
		}
		return null;
	}

	private static List<JSONObject> items(StubServer server) throws Exception {
		JSONArray items = server.data.getJSONArray("items");
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < items.length(); i++) {
			list.add(items.getJSONObject(i));
		}
		return list;
	}

	/** "field:desc" or "field:asc" over the items' numbers (prices and ids held as text count as numbers). */
	private static Comparator<JSONObject> order(String orderBy) {
		String[] parts = orderBy.split(":");
		Comparator<JSONObject> comparator = Comparator.comparingDouble(item -> item.optDouble(parts[0].trim(), 0));
		return parts.length > 1 && parts[1].trim().equals("desc") ? comparator.reversed() : comparator;
	}
}
