/*
 * Tests the login screen against the stub server. `submit` types name, password and check code,
 * taps login and waits for background tasks. Tests then read the toast, the result code, the
 * static `UserSession` fields, the server's "sessions", "loginState" and "checkCodes" data, and
 * `AppConfig`. Covered are a successful login with auto-login kept, the register button, and wrong
 * passwords leading to a check code.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.wht.chuangyijie.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/** The login page's own texts, in the form the page holds them. */
	private static final String WRONG_PASSWORD = "\u60a8\u8f93\u5165\u7684\u5bc6\u7801\u548c\u8d26\u6237\u540d\u4e0d\u5339\u914d";
	private static final String WRONG_CHECK_CODE = "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9a8c\u8bc1\u7801!";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.reset();
	}

	private static LoginActivity open() {
		Application app = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
	}

	/** Types the fields as the user does and presses the login button; waits for the answer. */
	private static void submit(LoginActivity login, String name, String password, String checkCode) {
		((EditText) login.findViewById(R.id.user_name)).setText(name);
		((EditText) login.findViewById(R.id.user_passwd)).setText(password);
		((EditText) login.findViewById(R.id.check_code)).setText(checkCode);
		login.findViewById(R.id.tw_login).performClick();
		// Waiting for tasks means that when `submit` returns, the toast, result and session fields
		// are final.
		TestServer.awaitTasks();
	}

	@Test
	public void loginFillsTheSessionReturnsOkBroadcastsAndKeepsTheAutoLoginDetails() {
		LoginActivity login = open();
		((CheckBox) login.findViewById(R.id.checkbox_auto_login)).setChecked(true);
		submit(login, "buyer", "123456", "");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("登录成功,欢迎你小买家", ShadowToast.getTextOfLatestToast());
		// The server maps the issued session id to the user id.
		assertEquals("10001", server.data.optJSONObject("sessions").optString(UserSession.sid));
		// The client keeps a 16-character `ecode` after login.
		assertEquals(16, UserSession.ecode.length());
		assertEquals("10001", UserSession.userId);
		assertEquals("小买家", UserSession.nick);
		assertEquals("buyer", UserSession.userName);
		// A broadcast with `ACTION_LOGIN` is sent, so other parts of the app can react to the
		// login.
		assertTrue(shadowOf(login.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> UserSession.ACTION_LOGIN.equals(i.getAction())));

		// the next start reads the saved name and password, which the main screen signs in with
		AppConfig.getInstance().init(login.getApplication());
		assertEquals("buyer", AppConfig.getInstance().loginName);
		assertEquals("123456", AppConfig.getInstance().loginPassword);
		// A freshly opened login screen is prefilled with the saved user name.
		assertEquals("buyer", ((EditText) open().findViewById(R.id.user_name)).getText().toString());
	}

	@Test
	public void registerOpensTheSmsComposer() {
		LoginActivity login = open();
		login.findViewById(R.id.title_event_right).performClick();
		Intent sms = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// Register opens an SMS composer with a prepared body instead of a web page.
		assertEquals("smsto", sms.getData().getScheme());
		assertTrue(sms.hasExtra("sms_body"));
	}

	@Test
	public void wrongPasswordsAreRefusedThenACheckCodeIsAskedAndAWrongOneRefused() throws Exception {
		LoginActivity login = open();
		View checkCodeRow = login.findViewById(R.id.check_code_layout);
		// The first two wrong passwords give the wrong-password toast with the check code row
		// hidden; the third triggers the request for a code.
		for (int i = 0; i < 2; i++) {
			submit(login, "buyer", "111111", "");
			assertEquals(WRONG_PASSWORD, ShadowToast.getTextOfLatestToast());
			assertFalse(checkCodeRow.isShown());
		}
		submit(login, "buyer", "111111", "");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		assertTrue(checkCodeRow.isShown());
		assertFalse(login.isFinishing());

		// The right password with a wrong code is still refused, and the session stays logged out.
		submit(login, "buyer", "123456", "x");
		assertEquals(WRONG_CHECK_CODE, ShadowToast.getTextOfLatestToast());
		assertFalse(UserSession.isLoggedIn());

		JSONObject state = server.data.getJSONObject("loginState").getJSONObject("buyer");
		// The code the server issued is found by following the buyer's `checkCodeId` in
		// "loginState" into "checkCodes".
		String code = server.data.getJSONObject("checkCodes").getString(state.getString("checkCodeId"));
		submit(login, "buyer", "123456", code);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("10001", UserSession.userId);
		// the auto-login box was left empty: no password is kept for the next start
		AppConfig.getInstance().init(login.getApplication());
		assertNull(AppConfig.getInstance().loginPassword);
	}
}
