package com.taobao.wireless.android.user;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.session.SessionCallback;
import com.taobao.wireless.android.session.UserSession;

/**
 * Logs in with a saved name and password, off the main thread, through UserSession (which posts
 * to the server at NetConstants.API_HOST, keeps the session and broadcasts the login).
 */
public final class LoginClient implements Runnable {
	private final Context context;
	private SessionCallback callback;
	private String name;
	private String password;
	private boolean autoLogin;

	public LoginClient(Context context, String host) {
		this.context = context.getApplicationContext();
	}

	public final void setCallback(SessionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Nothing is sent without a name and a password.
	 */
	public final void login(String name, String password, boolean autoLogin) {
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			return;
		}
		this.name = name;
		this.password = password;
		this.autoLogin = autoLogin;
		new Thread(this).start();
	}

	@Override
	public final void run() {
		BizRequest request = new BizRequest();
		request.putString("user", name);
		request.putString("pwd", password);
		UserSession session = UserSession.getInstance(context);
		BizResponse response = session.login(request);
		if (response.getErrorCode() == 0) {
			UserSession.setAutoLogin(context, autoLogin);
		}
	}
}
