/*
 * Checks the user page and the four bottom tabs it shares with other screens. Each tab opens its
 * screen with its own tab selected, the page follows login and logout, and cart, orders and posts
 * ask for login first while signed out. Screens are opened by following started intents with
 * TestServer.follow, and each read of an activity's shadow queue consumes one started intent. The
 * stub cart and the local message table are filled before the page starts, so its counts come from
 * them.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.follow;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.life.market.MyFavoriteActivity;
import com.taobao.wireless.life.market.ScanHistoryActivity;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.wht.chuangyijie.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UserUnitActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.reset();
	}

	/**
	 * Needs a started intent: it consumes the next one and loads the class it names.
	 */
	static Class<?> startedClass(Activity activity) throws Exception {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Class.forName(intent.getComponent().getClassName());
	}

	/**
	 * The tabs are home, circle, me and more at indexes 0 to 3, and exactly the selected one must
	 * report selected.
	 */
	private static void assertTabs(Activity activity, int selected) {
		int[] tabs = { R.id.tab_home, R.id.tab_circle, R.id.tab_me, R.id.tab_more };
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(i == selected, activity.findViewById(tabs[i]).isSelected());
		}
	}

	@Test
	public void tabsOpenTheirScreensWithTheirTabMarked() throws Exception {
		UserUnitActivity me = Robolectric.buildActivity(UserUnitActivity.class).setup().get();
		assertTabs(me, 2);
		me.findViewById(R.id.tab_me).performClick();
		// Tapping the tab of the screen already shown starts nothing.
		assertNull(shadowOf(me).getNextStartedActivity());

		me.findViewById(R.id.tab_more).performClick();
		MoreUnitActivity more = follow(shadowOf(me).getNextStartedActivity());
		assertTabs(more, 3);
		more.findViewById(R.id.tab_circle).performClick();
		CircleListActivity circle = follow(shadowOf(more).getNextStartedActivity());
		assertTabs(circle, 1);
		circle.findViewById(R.id.tab_me).performClick();
		assertEquals(UserUnitActivity.class, startedClass(circle));

		more.findViewById(R.id.tab_home).performClick();
		Intent home = shadowOf(more).getNextStartedActivity();
		assertEquals(SlidableMainActivity.class.getName(), home.getComponent().getClassName());
		// Home clears the stack above the main screen and asks for its first page.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(home.getBooleanExtra("firstPage", false));
		SlidableMainActivity main = follow(home);
		// The main screen's home tab is looked up on each check because it may not exist until the
		// main screen has loaded.
		TestServer.await(() -> main.findViewById(R.id.tab_home) != null && main.findViewById(R.id.tab_home).isSelected());
		assertTabs(main, 0);
	}

	@Test
	public void mePageFollowsLoginAndLogout() throws Exception {
		// Two rows with status 0 and one with status 1 make the shown count 2, so only the status
		// 0 rows are counted.
		ContentValues message = new ContentValues();
		message.put("message_id", 1);
		message.put("status", 0);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		resolver.insert(TbWirelessDataProvider.messageUri, message);
		resolver.insert(TbWirelessDataProvider.messageUri, message);
		message.put("status", 1);
		resolver.insert(TbWirelessDataProvider.messageUri, message);
		// User 10001's cart holds one line of quantity 3, which shows as the cart number after
		// login.
		server.data.put("carts", new JSONObject().put("10001", new JSONArray().put(new JSONObject()
				.put("num_iid", "1").put("quantity", 3))));

		ActivityController<UserUnitActivity> controller = Robolectric.buildActivity(UserUnitActivity.class).setup();
		UserUnitActivity me = controller.get();
		TextView userName = me.findViewById(R.id.user_name);
		TextView cartNumber = me.findViewById(R.id.cart_number);
		View loginPrompt = me.findViewById(R.id.warn_login);
		View titleButton = me.findViewById(R.id.title_event_right);
		assertEquals(View.VISIBLE, loginPrompt.getVisibility());
		assertEquals(View.GONE, userName.getVisibility());
		assertEquals("2", ((TextView) me.findViewById(R.id.messages_number)).getText().toString());

		// While signed out, both the title button and the prompt open login.
		titleButton.performClick();
		assertEquals(LoginActivity.class, startedClass(me));
		loginPrompt.performClick();
		assertEquals(LoginActivity.class, startedClass(me));

		// the login screen signs in; the me page hears the broadcast and asks for the cart count
		TestServer.login("buyer", "123456");
		TestServer.await(() -> cartNumber.getVisibility() == View.VISIBLE);
		assertEquals("3", cartNumber.getText().toString());
		controller.pause().resume();
		// The greeting uses the nick of the signed-in session.
		assertEquals("Hi, 小买家", userName.getText().toString());
		assertEquals(View.VISIBLE, userName.getVisibility());
		assertEquals(View.GONE, loginPrompt.getVisibility());

		me.findViewById(R.id.shopping_cart).performClick();
		assertEquals(ShoppingCartListActivity.class, startedClass(me));
		me.findViewById(R.id.my_order_list).performClick();
		Intent orders = shadowOf(me).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), orders.getComponent().getClassName());
		// The orders web page gets the current sid as its last parameter.
		assertTrue(orders.getStringExtra("url").endsWith("&sid=" + UserSession.sid));
		me.findViewById(R.id.my_quanzi).performClick();
		Intent posts = shadowOf(me).getNextStartedActivity();
		assertEquals(UserCircleListActivity.class.getName(), posts.getComponent().getClassName());
		// Posts open the author list for the signed-in user's id.
		assertEquals("10001", posts.getStringExtra("list_author_id"));
		me.findViewById(R.id.message_layout).performClick();
		assertEquals(MessageHomeActivity.class, startedClass(me));
		me.findViewById(R.id.scan_items).performClick();
		assertEquals(ScanHistoryActivity.class, startedClass(me));
		me.findViewById(R.id.my_favorite_items).performClick();
		assertEquals(MyFavoriteActivity.class, startedClass(me));

		// the title button now logs out; the logout broadcast switches the page back
		titleButton.performClick();
		TestServer.await(() -> loginPrompt.getVisibility() == View.VISIBLE);
		assertFalse(UserSession.isLoggedIn());
		assertEquals(View.GONE, userName.getVisibility());
		assertEquals(View.GONE, cartNumber.getVisibility());
		titleButton.performClick();
		assertEquals(LoginActivity.class, startedClass(me));
	}

	@Test
	public void cartOrdersAndPostsAskForLoginFirst() throws Exception {
		UserUnitActivity me = Robolectric.buildActivity(UserUnitActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(me);
		me.findViewById(R.id.shopping_cart).performClick();
		// While signed out, the cart opens login for a result instead of the cart.
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// login left without signing in: nothing opens
		shadow.receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		// The queue is cleared after the cancelled result, so any start that follows would show up
		// as the next intent.
		shadow.clearNextStartedActivities();
		TestServer.await(() -> true);
		assertNull(shadow.getNextStartedActivity());

		me.findViewById(R.id.my_order_list).performClick();
		login = shadow.getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		TestServer.login("buyer", "123456");
		shadow.clearNextStartedActivities();
		// After signing in, a RESULT_OK from login opens the orders page.
		shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals(WebViewActivity.class, startedClass(me));

		// Logs out, so the posts entry must ask for login again.
		UserSession.getInstance(me).logout(me);
		me.findViewById(R.id.my_quanzi).performClick();
		login = shadow.getNextStartedActivityForResult();
		shadow.clearNextStartedActivities();
		TestServer.login("buyer", "123456");
		shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
		// The posts screen may start only after further work, so the test waits for a start to be
		// queued.
		TestServer.await(() -> shadow.peekNextStartedActivity() != null);
		assertEquals(UserCircleListActivity.class, startedClass(me));
	}
}
