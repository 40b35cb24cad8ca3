/*
 * Part of the stand-in server: the sign-in (loginService/login, answered as the session code reads
 * it: top-level errorCode and resultCode, data sid, ecode, userId, nick), the check-code pictures
 * that it names, the sessions it opens, and the daily check-in (userInfoService). Accounts come from
 * the data's "accounts"; the state keeps "sessions" (sid -> user id), "loginState" (user name ->
 * failures and the pending check code id), "checkCodes" (id -> code) and "checkins" (user id -> the
 * last day checked in).
 */
package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountActions {
	/** Failed passwords after which a check code is asked for. */
	static final int FAILURES_BEFORE_CHECK_CODE = 3;

	private static final Random random = new Random();

	static void register(StubServer server) {
		server.register("loginService", "login", AccountActions::login);
		server.register("userInfoService", "getCheckin", AccountActions::getCheckin);
		server.register("userInfoService", "checkin", AccountActions::checkin);
	}

	/** The state object of that key, made empty when absent. */
	static JSONObject state(StubServer server, String key) throws Exception {
		if (!server.data.has(key)) {
			server.data.put(key, new JSONObject());
		}
		return server.data.getJSONObject(key);
	}

	/** The user id of the session that the sid names, or null. */
	static String user(StubServer server, String sid) throws Exception {
		return sid == null ? null : state(server, "sessions").optString(sid, null);
	}

	/** The user id of the session that the sid names; an unknown sid is refused with code -4. */
	static String sessionUser(StubServer.Request r, String sid) throws Exception {
		String userId = user(r.server, sid);
		if (userId == null) {
			throw new StubServer.Fault(-4, "请先登录");
		}
		return userId;
	}

	private static JSONObject account(StubServer server, String user) throws Exception {
		JSONArray accounts = server.data.optJSONArray("accounts");
		for (int i = 0; accounts != null && i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).optString("user").equals(user)) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	private static String newCheckCode(StubServer server, JSONObject userState) throws Exception {
		JSONObject codes = state(server, "checkCodes");
		if (userState.has("checkCodeId")) {
			codes.remove(userState.getString("checkCodeId"));
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		codes.put(id, String.format("%04d", random.nextInt(10000)));
		userState.put("checkCodeId", id);
		return id;
	}

	private static JSONObject answer(StubServer server, int resultCode, String message, String checkCodeId, JSONObject data)
			throws Exception {
		if (checkCodeId != null) {
			data.put("checkCodeId", checkCodeId).put("checkCodeUrl", server.base() + "/client/checkcode?id=" + checkCodeId);
		}
		return new JSONObject().put("code", resultCode == 0 ? 1 : 0).put("message", message)
				.put("errorCode", resultCode == 0 ? 0 : 1).put("resultCode", resultCode).put("data", data);
	}

	private static JSONObject login(StubServer.Request r) throws Exception {
		String user = r.get("user") == null ? "" : r.get("user");
		String pwd = r.get("pwd");
		JSONObject loginState = state(r.server, "loginState");
		if (!loginState.has(user)) {
			loginState.put(user, new JSONObject().put("failures", 0));
		}
		JSONObject userState = loginState.getJSONObject(user);
		String pending = userState.optString("checkCodeId", null);
		if (pending != null) {
			String code = r.get("checkCode");
			if (code == null || code.isEmpty()) {
				return answer(r.server, 4, "请输入验证码", pending, new JSONObject());
			}
			if (!pending.equals(r.get("checkCodeId")) || !code.equalsIgnoreCase(state(r.server, "checkCodes").getString(pending))) {
				return answer(r.server, 3, "验证码错误", newCheckCode(r.server, userState), new JSONObject());
			}
		}
		JSONObject account = account(r.server, user);
		if (account == null || !account.optString("pwd").equals(pwd)) {
			int failures = userState.getInt("failures") + 1;
			userState.put("failures", failures);
			if (pending == null && failures >= FAILURES_BEFORE_CHECK_CODE) {
				return answer(r.server, 4, "请输入验证码", newCheckCode(r.server, userState), new JSONObject());
			}
			return answer(r.server, 2, "您输入的密码和账户名不匹配", pending, new JSONObject());
		}
		if (pending != null) {
			state(r.server, "checkCodes").remove(pending);
		}
		loginState.remove(user);
		String sid = UUID.randomUUID().toString().replace("-", "");
		String userId = account.getString("userId");
		state(r.server, "sessions").put(sid, userId);
		return answer(r.server, 0, "", null, new JSONObject().put("sid", sid)
				.put("ecode", UUID.randomUUID().toString().replace("-", "").substring(0, 16)).put("userId", userId)
				.put("nick", account.optString("nick", user)));
	}

	/** The check-code picture of the id in the query ("id=...&t=..."), or null when no such code is held. */
	static byte[] checkCodePicture(StubServer server, String query) throws Exception {
		String id = null;
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith("id=")) {
				id = pair.substring(3);
			}
		}
		String code;
		synchronized (server) {
			code = id == null ? null : state(server, "checkCodes").optString(id, null);
		}
		if (code == null) {
			return null;
		}
		BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 40);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
		g.drawString(code, 14, 30);
		g.dispose();
		return Pictures.jpeg(image);
	}

	/** The check-in rule and tips of the client named by client_name; none when it has not registered. */
	private static JSONObject getCheckin(StubServer.Request r) throws Exception {
		JSONObject clients = r.server.data.optJSONObject("checkin");
		JSONObject checkin = clients == null ? null : clients.optJSONObject(String.valueOf(r.get("client_name")));
		JSONObject data = new JSONObject();
		if (checkin != null) {
			data.put("checkin", checkin);
		}
		return data;
	}

	/** One check-in a day per user: status success, duplicate, or failure for a client without the service. */
	private static JSONObject checkin(StubServer.Request r) throws Exception {
		String userId = sessionUser(r, r.get("sid"));
		JSONObject clients = r.server.data.optJSONObject("checkin");
		if (clients == null || !clients.has(String.valueOf(r.get("client_name")))) {
			return new JSONObject().put("status", "failure");
		}
		JSONObject checkins = state(r.server, "checkins");
		String today = LocalDate.now().toString();
		if (today.equals(checkins.optString(userId))) {
			return new JSONObject().put("status", "duplicate");
		}
		checkins.put(userId, today);
		return new JSONObject().put("status", "success");
	}
}
