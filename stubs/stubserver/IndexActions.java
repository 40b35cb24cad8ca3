/*
 * Part of the stand-in server: the index the main screen builds its pages from.
 */
package stubserver;

import org.json.JSONObject;

final class IndexActions {
	static void register(StubServer server) {
		server.register("pageService", "getIndex", r -> new JSONObject().put("index", r.server.data.getJSONArray("index")));
	}
}
