/*
 * Part of the stand-in server: the message API that MessageFetcher posts to the message address
 * (path /messages), signed like the client API. messageService/getMessage answers the data's
 * "messages" (id, title, content, messageData {linktype, link}) after `last_id`, including any added
 * to the state while it runs, at the top level of the answer: result 1, count, messageList.
 */
package stubserver;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageActions {
	static void register(StubServer server) {
		server.register("messageService", "getMessage", MessageActions::getMessage);
	}

	/** The messages whose id is above last_id, in the order the state holds them. */
	static JSONObject getMessage(StubServer.Request r) throws Exception {
		int lastId;
		try {
			lastId = Integer.parseInt(r.require("last_id"));
		} catch (NumberFormatException e) {
			throw new StubServer.Fault(-2, "bad last_id");
		}
		JSONArray held = r.server.data.getJSONArray("messages");
		JSONArray list = new JSONArray();
		for (int i = 0; i < held.length(); i++) {
			if (held.getJSONObject(i).getInt("id") > lastId) {
				list.put(held.getJSONObject(i));
			}
		}
		return new JSONObject().put("result", 1).put("count", list.length()).put("messageList", list);
	}

	/** The client API's answer as the message API gives it: the data at the top level; a refusal (code, message) as it is. */
	static byte[] answer(JSONObject client) {
		JSONObject data = client.optJSONObject("data");
		return (data != null ? data : client).toString().getBytes(StandardCharsets.UTF_8);
	}
}
