/*
 * Tests the check-in page; open starts SignedActivity with an explicit intent and waits for its
 * check-in info request. The first test checks that the rule and tips come from the stub's checkin
 * entry for this package. It also checks that signing in without a session starts LoginActivity
 * for a result, and that after login and RESULT_OK the check-in is recorded once per day. The
 * second covers the failure page with its reload and settings buttons, and the messages shown once
 * the package's checkin entry is removed.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.text;

import android.app.Activity;
import android.content.Intent;

import com.taobao.wireless.wht.chuangyijie.R;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SignedActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.reset();
	}

	/** Opens the page as the main screen does and waits for the check-in info. */
	private static SignedActivity open() {
		Intent intent = new Intent();
		intent.setClass(RuntimeEnvironment.getApplication(), SignedActivity.class);
		SignedActivity page = Robolectric.buildActivity(SignedActivity.class, intent).setup().get();
		TestServer.awaitTasks();
		return page;
	}

	@Test
	public void ruleAndTipsShowAndSignInAsksLoginFirstThenChecksInOnceADay() throws Exception {
		// The checkin entry is keyed by the app's package name, and the page's rule and tips texts
		// must equal its checkin_desc and checkin_tips.
		JSONObject checkin = server.data.getJSONObject("checkin").getJSONObject(RuntimeEnvironment.getApplication().getPackageName());
		SignedActivity page = open();
		assertEquals(checkin.getString("checkin_desc"), text(page, R.id.sign_rule));
		assertEquals(checkin.getString("checkin_tips"), text(page, R.id.sign_tips));

		page.findViewById(R.id.sign_in).performClick();
		// No one is signed in, so the tap starts LoginActivity for a result instead of checking
		// in.
		ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Logging in on the stub and then delivering RESULT_OK carries on with the check-in. The
		// server stores today's ISO date under "10001" in checkins.
		TestServer.login("buyer", "123456");
		shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
		TestServer.awaitTasks();
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LocalDate.now().toString(), server.data.getJSONObject("checkins").getString("10001"));

		// A second tap on the same day is refused with a toast, and no second check-in is
		// recorded.
		page.findViewById(R.id.sign_in).performClick();
		TestServer.awaitTasks();
		assertEquals("亲，今天已签到了，明天再来吧", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadOffersReloadAndSettingsAndFailuresAreTold() throws Exception {
		TestServer.login("seller", "654321");
		// The stopped server makes the first load fail. Giving the data back and pressing reload
		// fills the rule text.
		TestServer.stop();
		SignedActivity page = open();
		assertEquals(page.getString(R.string.network_connect_fail_error_message), text(page, R.id.error_desc));
		page.findViewById(R.id.error_btn2).performClick();
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(page).getNextStartedActivity().getAction());
		TestServer.get().data = server.data;
		page.findViewById(R.id.error_btn1).performClick();
		TestServer.awaitTasks();
		assertTrue(text(page, R.id.sign_rule).length() > 0);

		// the client's check-in service is withdrawn: signing in fails, and a new visit is told so
		server.data.getJSONObject("checkin").remove(page.getPackageName());
		// With this package's entry removed, the tap fails with a toast and reopening the page
		// shows another toast. A further tap records nothing, so no checkins object appears in the
		// data.
		page.findViewById(R.id.sign_in).performClick();
		TestServer.awaitTasks();
		assertEquals("签到失败，稍后重试吧", ShadowToast.getTextOfLatestToast());
		page = open();
		assertEquals("应用没有注册签到服务", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.sign_in).performClick();
		TestServer.awaitTasks();
		assertFalse(server.data.has("checkins"));
	}
}
