/*
 * Keeps the current user's session in static fields and mirrors it in default shared preferences.
 * init reloads it. login posts to API_HOST through HttpFetcher and, on success, stores the fields
 * and broadcasts ACTION_LOGIN. logout clears memory and the stored keys and broadcasts
 * ACTION_LOGOUT. The singleton holds the application context and the password from the last
 * successful login, which setAutoLogin then saves or removes; isLoggedIn depends only on a
 * non-empty sid.
 */
package com.taobao.wireless.android.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpFetcher;
import com.taobao.wireless.android.net.NetConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前用户的会话：登录、注销、保存和恢复
 */
public final class UserSession {
	public static final String ACTION_LOGIN = "com.taobao.wireless.life.user.login";
	public static final String ACTION_LOGOUT = "com.taobao.wireless.life.user.logout";

	public static String sid;
	public static String ecode;
	public static String userId;
	public static String nick;
	public static String userName;
	public static String errorMessage;

	private static UserSession instance;
	private final Context context;
	private String lastPassword;

	private UserSession(Context context) {
		// Keeps the application context so the singleton does not hold the caller's activity;
		// contexts passed to later getInstance calls are ignored.
		this.context = context.getApplicationContext();
	}

	public static synchronized UserSession getInstance(Context context) {
		if (instance == null) {
			instance = new UserSession(context);
		}
		return instance;
	}

	public static boolean isLoggedIn() {
		return sid != null && sid.length() > 0;
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 恢复保存的会话
	 */
	public final void init(Context context) {
		// Reads through the stored application context; userName comes from login_name, the same
		// key that login writes.
		SharedPreferences prefs = prefs();
		sid = prefs.getString("session_sid", null);
		ecode = prefs.getString("session_ecode", null);
		userId = prefs.getString("session_user_id", null);
		nick = prefs.getString("session_nick", null);
		userName = prefs.getString("login_name", null);
	}

	/**
	 * 用request中的user、pwd、checkCode和checkCodeId登录；不返回null，网络失败时resultCode为9
	 */
	public final BizResponse login(BizRequest request) {
		request.setModule("loginService");
		request.setAction("login");
		BizResponse response;
		// Any exception from the post or the parse becomes a null response, just like a null or
		// malformed body.
		try {
			JSONObject json = BizResponse.parseJson(HttpFetcher.instance.postWithParams(NetConstants.API_HOST,
					request.getParams(), null));
			response = json == null ? null : new BizResponse(json);
		} catch (Exception e) {
			response = null;
		}
		if (response == null) {
			// Synthesizes errorCode 1 with resultCode 9, so callers always get a response and see
			// 9 for a network or parse failure.
			response = failure(9);
		}
		// A nonzero errorCode leaves the previous session fields untouched and records the server
		// message, which is null for the synthesized failure.
		if (response.getErrorCode() != 0) {
			errorMessage = response.getMessage();
			return response;
		}
		errorMessage = null;
		sid = (String) response.getData("sid");
		ecode = (String) response.getData("ecode");
		// String.valueOf turns a missing userId into the text null rather than a Java null.
		userId = String.valueOf(response.getData("userId"));
		nick = (String) response.getData("nick");
		userName = (String) request.getParam("user");
		// The password is kept only in memory here; it reaches preferences only through
		// setAutoLogin.
		lastPassword = (String) request.getParam("pwd");
		// commit writes synchronously before the broadcast, so receivers that read preferences see
		// the new session.
		prefs().edit().putString("session_sid", sid).putString("session_ecode", ecode)
				.putString("session_user_id", userId).putString("session_nick", nick)
				.putString("login_name", userName).commit();
		context.sendBroadcast(new Intent(ACTION_LOGIN));
		return response;
	}

	private static BizResponse failure(int resultCode) {
		try {
			return new BizResponse(new JSONObject().put("errorCode", 1).put("resultCode", resultCode));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 换一张验证码图片
	 */
	public final BizResponse refreshCheckCode(String checkCodeId) {
		try {
			// Appending the current time gives each refresh a different URL for the same
			// checkCodeId.
			JSONObject data = new JSONObject().put("checkCodeId", checkCodeId).put("checkCodeUrl",
					NetConstants.API_HOST + "/checkcode?id=" + checkCodeId + "&t=" + System.currentTimeMillis());
			return new BizResponse(new JSONObject().put("data", data));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public final String getLastLoginName() {
		return prefs().getString("login_name", null);
	}

	/**
	 * 登录成功后保存是否自动登录；自动登录时保存用户名和密码
	 */
	public static void setAutoLogin(Context context, boolean autoLogin) {
		UserSession session = getInstance(context);
		SharedPreferences.Editor editor = session.prefs().edit();
		// Without a remembered password, as before any successful login in this process, the
		// stored password is removed even when autoLogin is true.
		if (autoLogin && session.lastPassword != null) {
			editor.putString("login_password", session.lastPassword);
		} else {
			editor.remove("login_password");
		}
		editor.commit();
	}

	public final void logout(Context context) {
		clearSession();
		// login_name is kept, so getLastLoginName still returns the last user after logout.
		prefs().edit().remove("session_sid").remove("session_ecode").remove("session_user_id")
				.remove("session_nick").remove("login_password").commit();
		context.sendBroadcast(new Intent(ACTION_LOGOUT));
	}

	/**
	 * 清除内存中的会话
	 */
	public static void clearSession() {
		// userName and errorMessage stay set; only these four session fields are cleared.
		sid = null;
		ecode = null;
		userId = null;
		nick = null;
	}
}
