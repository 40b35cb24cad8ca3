/*
 * Part of the stand-in server: the circle (groupService). Threads are held in the state under
 * "threads", seeded from the data file, newest last; each has threadId, groupId, authorId, content,
 * createTime, optionally originalPic (a picture) or itemId (an item of the data's "items"),
 * favorCount, subject, title and its "replies" (replyId, replyUserId, content, createTime). Authors
 * are the data's "accounts" (nick; pic when given, else a picture named after the user id). Posting,
 * replying and deleting need the session that the sid names (AccountActions). Uploaded pictures are
 * kept in files listed under "circlePictures" (name -> path) and served under /circle/pic/.
 */
package stubserver;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

final class CircleActions {
	static final String PICTURE_PATH = "/circle/pic/";
	private static final int MAX_LENGTH = 140;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(StubServer server) {
		server.register("groupService", "queryThread", CircleActions::queryThread);
		server.register("groupService", "queryThreadReply", CircleActions::queryThreadReply);
		server.register("groupService", "publishThread", CircleActions::publishThread);
		server.register("groupService", "publishReply", CircleActions::publishReply);
		server.register("groupService", "deleteThread", CircleActions::deleteThread);
	}

	private static JSONArray threads(StubServer server) throws Exception {
		if (!server.data.has("threads")) {
			server.data.put("threads", new JSONArray());
		}
		return server.data.getJSONArray("threads");
	}

	private static long param(StubServer.Request r, String name, long fallback) {
		try {
			return Long.parseLong(r.get(name));
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static JSONObject account(StubServer server, String userId) throws Exception {
		JSONArray accounts = server.data.optJSONArray("accounts");
		for (int i = 0; accounts != null && i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).optString("userId").equals(userId)) {
				return accounts.getJSONObject(i);
			}
		}
		return new JSONObject();
	}

	private static String nick(StubServer server, String userId) throws Exception {
		return account(server, userId).optString("nick", userId);
	}

	private static String pic(StubServer server, String userId) throws Exception {
		return account(server, userId).optString("pic", server.base() + "/img/avatar" + userId + "_80x80.jpg");
	}

	/** Page pageIndex (from 1) of pageSize entries of the list. */
	private static JSONArray page(StubServer.Request r, JSONArray list) throws Exception {
		long size = Math.max(1, param(r, "pageSize", 50));
		long from = (Math.max(1, param(r, "pageIndex", 1)) - 1) * size;
		JSONArray page = new JSONArray();
		for (long i = from; i < list.length() && i < from + size; i++) {
			page.put(list.get((int) i));
		}
		return page;
	}

	/** The text param, at least one non-blank and at most 140 characters. */
	private static String content(StubServer.Request r) throws Exception {
		String content = r.get("content");
		if (content == null || content.trim().isEmpty()) {
			throw new StubServer.Fault(-2, "亲，说点什么吧！");
		}
		if (content.length() > MAX_LENGTH) {
			throw new StubServer.Fault(-2, "亲，只能输入140个字哦！");
		}
		return content;
	}

	/** The thread that the params groupId and threadId name. */
	private static JSONObject thread(StubServer.Request r) throws Exception {
		JSONArray threads = threads(r.server);
		for (int i = 0; i < threads.length(); i++) {
			JSONObject thread = threads.getJSONObject(i);
			if (String.valueOf(thread.getLong("threadId")).equals(r.get("threadId"))
					&& String.valueOf(thread.getInt("groupId")).equals(r.get("groupId"))) {
				return thread;
			}
		}
		throw new StubServer.Fault(-6, "亲，此帖子已被删除！");
	}

	private static long nextId(JSONArray list, String key) throws Exception {
		long max = 0;
		for (int i = 0; i < list.length(); i++) {
			max = Math.max(max, list.getJSONObject(i).getLong(key));
		}
		return max + 1;
	}

	/** A thread as the thread list reads it. */
	private static JSONObject threadAnswer(StubServer server, JSONObject thread, String viewer) throws Exception {
		String authorId = thread.getString("authorId");
		JSONObject answer = new JSONObject().put("threadId", thread.getLong("threadId")).put("groupId", thread.getInt("groupId"))
				.put("authorId", Long.parseLong(authorId)).put("authorNick", nick(server, authorId))
				.put("authorPic", pic(server, authorId)).put("content", thread.getString("content"))
				.put("createTime", thread.getString("createTime")).put("favorCount", thread.optInt("favorCount"))
				.put("replayCount", thread.getJSONArray("replies").length()).put("subject", thread.optString("subject"))
				.put("title", thread.optString("title")).put("isMaster", authorId.equals(viewer));
		if (thread.has("originalPic")) {
			answer.put("originalPic", thread.getString("originalPic"));
		}
		JSONObject item = thread.has("itemId") ? CartActions.item(server, thread.getString("itemId")) : null;
		if (item != null) {
			answer.put("item", new JSONObject().put("itemId", thread.getString("itemId"))
					.put("picUrl", item.optString("pic_url")).put("title", item.optString("title")));
		}
		return answer;
	}

	/**
	 * Newest first, all threads or those of authorId; with a newThreadId only the threads up to it,
	 * so that later pages stay in step with the first while new threads come in.
	 */
	private static JSONObject queryThread(StubServer.Request r) throws Exception {
		long upTo = param(r, "newThreadId", 0);
		String authorId = r.get("authorId");
		String viewer = AccountActions.user(r.server, r.get("sid"));
		JSONArray threads = threads(r.server);
		JSONArray list = new JSONArray();
		long newest = upTo;
		for (int i = threads.length() - 1; i >= 0; i--) {
			JSONObject thread = threads.getJSONObject(i);
			long id = thread.getLong("threadId");
			if ((upTo <= 0 || id <= upTo) && (authorId == null || authorId.equals(thread.getString("authorId")))) {
				list.put(threadAnswer(r.server, thread, viewer));
				newest = Math.max(newest, id);
			}
		}
		return new JSONObject().put("totalCount", list.length()).put("newThreadId", newest).put("threadList", page(r, list));
	}

	/** The thread's replies, oldest first. */
	private static JSONObject queryThreadReply(StubServer.Request r) throws Exception {
		JSONArray replies = thread(r).getJSONArray("replies");
		JSONArray list = new JSONArray();
		for (int i = 0; i < replies.length(); i++) {
			JSONObject reply = replies.getJSONObject(i);
			String userId = reply.getString("replyUserId");
			list.put(new JSONObject().put("replyId", reply.getLong("replyId")).put("replyUserId", Long.parseLong(userId))
					.put("replyUserNick", nick(r.server, userId)).put("replyUserPic", pic(r.server, userId))
					.put("content", reply.getString("content")).put("createTime", reply.getString("createTime")));
		}
		return new JSONObject().put("totalCount", list.length()).put("threadReplyList", page(r, list));
	}

	/** type 1 text, 2 with the picture file typeContent, 3 with the item whose id is typeContent. */
	private static JSONObject publishThread(StubServer.Request r) throws Exception {
		String userId = AccountActions.sessionUser(r, r.get("sid"));
		String content = content(r);
		if (content.length() < 4) {
			throw new StubServer.Fault(-2, "亲，最少输入4个字哦！");
		}
		JSONArray threads = threads(r.server);
		long threadId = nextId(threads, "threadId");
		String title = content.split("\n")[0];
		JSONObject thread = new JSONObject().put("threadId", threadId).put("groupId", 1).put("authorId", userId)
				.put("content", content).put("createTime", LocalDateTime.now().format(TIME)).put("favorCount", 0)
				.put("subject", "").put("title", title.length() > 20 ? title.substring(0, 20) : title)
				.put("replies", new JSONArray());
		String type = String.valueOf(r.get("type"));
		if (type.equals("2")) {
			File file = r.files.get("typeContent");
			if (file == null) {
				throw new StubServer.Fault(-2, "missing typeContent");
			}
			String name = "t" + threadId;
			AccountActions.state(r.server, "circlePictures").put(name, file.getAbsolutePath());
			thread.put("originalPic", r.server.base() + PICTURE_PATH + name + ".jpg");
		} else if (type.equals("3")) {
			if (CartActions.item(r.server, r.get("typeContent")) == null) {
				throw new StubServer.Fault(-2, "宝贝不存在");
			}
			thread.put("itemId", r.get("typeContent"));
		} else if (!type.equals("1")) {
			throw new StubServer.Fault(-2, "unknown type " + type);
		}
		threads.put(thread);
		return threadAnswer(r.server, thread, userId);
	}

	private static JSONObject publishReply(StubServer.Request r) throws Exception {
		String userId = AccountActions.sessionUser(r, r.get("sid"));
		String content = content(r);
		JSONArray replies = thread(r).getJSONArray("replies");
		long replyId = nextId(replies, "replyId");
		replies.put(new JSONObject().put("replyId", replyId).put("replyUserId", userId).put("content", content)
				.put("createTime", LocalDateTime.now().format(TIME)));
		return new JSONObject().put("replyId", replyId).put("totalCount", replies.length());
	}

	/** Only the thread's author deletes it. */
	private static JSONObject deleteThread(StubServer.Request r) throws Exception {
		String userId = AccountActions.sessionUser(r, r.get("sid"));
		JSONObject thread = thread(r);
		if (!thread.getString("authorId").equals(userId)) {
			throw new StubServer.Fault(-5, "只能删除自己发表的内容");
		}
		JSONArray threads = threads(r.server);
		for (int i = 0; i < threads.length(); i++) {
			if (threads.getJSONObject(i) == thread) {
				threads.remove(i);
				break;
			}
		}
		return new JSONObject().put("threadId", thread.getLong("threadId"));
	}

	/** The uploaded picture that the path names (any size suffix after its name), or null. */
	static byte[] picture(StubServer server, String path) throws Exception {
		String name = path.substring(PICTURE_PATH.length());
		if (name.indexOf('.') >= 0) {
			name = name.substring(0, name.indexOf('.'));
		}
		String file;
		synchronized (server) {
			file = AccountActions.state(server, "circlePictures").optString(name, null);
		}
		return file == null ? null : Files.readAllBytes(new File(file).toPath());
	}
}
