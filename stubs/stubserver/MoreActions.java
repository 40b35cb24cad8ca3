/*
 * Part of the stand-in server: the "more" page's services. feedbackService/submit keeps each
 * feedback in the state under "feedbacks"; updateService/checkUpdate answers the newest version of
 * the asking client from the data's "clientUpdates" (client name -> newest version) and whether it
 * is newer than the version asked about.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class MoreActions {
	static void register(StubServer server) {
		server.register("feedbackService", "submit", MoreActions::submitFeedback);
		server.register("updateService", "checkUpdate", MoreActions::checkUpdate);
	}

	/** Stores the feedback (at least 5 characters after trimming); phone and chat id may be empty. */
	private static JSONObject submitFeedback(StubServer.Request r) throws Exception {
		String feedback = r.require("feedback").trim();
		if (feedback.length() < 5) {
			throw new StubServer.Fault(-2, "内容不要少于5个字符哦。");
		}
		if (!r.server.data.has("feedbacks")) {
			r.server.data.put("feedbacks", new JSONArray());
		}
		JSONArray feedbacks = r.server.data.getJSONArray("feedbacks");
		JSONObject entry = new JSONObject()
				.put("feedback", feedback)
				.put("contact_info", r.params.getOrDefault("contact_info", ""))
				.put("wangwang", r.params.getOrDefault("wangwang", ""))
				.put("fpoint", r.params.getOrDefault("fpoint", ""))
				.put("userId", r.params.getOrDefault("userId", ""));
		feedbacks.put(entry);
		return new JSONObject().put("id", feedbacks.length());
	}

	private static JSONObject checkUpdate(StubServer.Request r) throws Exception {
		String version = r.require("version");
		JSONObject updates = r.server.data.optJSONObject("clientUpdates");
		String newest = updates == null ? null : updates.optString(r.require("name"), null);
		if (newest == null) {
			newest = version;
		}
		return new JSONObject().put("version", newest).put("hasUpdate", compare(newest, version) > 0);
	}

	/** Compares dotted version numbers part by part ("1.10" is newer than "1.9"; missing parts count as 0). */
	static int compare(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? number(pa[i]) : 0;
			int y = i < pb.length ? number(pb[i]) : 0;
			if (x != y) {
				return Integer.compare(x, y);
			}
		}
		return 0;
	}

	private static int number(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
