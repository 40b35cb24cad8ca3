/*
 * Drives WebViewActivity under Robolectric against the stub server. Each test builds the activity
 * from an Intent with title and url extras, then reads the URL the shadowed WebView last loaded.
 * The first test checks several things: ttid (URL-encoded from AppConfig) and sid (from
 * UserSession) are appended; the WebViewClient's start and finish callbacks toggle the progress
 * bar; starting a load of the logout address ends the session and broadcasts ACTION_LOGOUT. The
 * second test checks that addMobileParams false keeps the URL unchanged, and that a URL without a
 * query gets one.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.wht.chuangyijie.R;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	/**
	 * Set from TestServer.reset() before every test; its base() is the prefix for every URL the
	 * tests load.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.reset();
	}

	/**
	 * setClass is needed because callers pass a bare Intent; setup() drives the activity to
	 * resumed, so its WebView has already been told to load before the caller asserts.
	 */
	private static WebViewActivity open(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	private static WebView webView(WebViewActivity page) {
		return (WebView) page.findViewById(R.id.web_view);
	}

	@Test
	public void pageLoadsWithTtidAndSidShowsProgressAndTheLogoutAddressEndsTheSession() throws Exception {
		TestServer.login("buyer", "123456");
		String url = server.base() + "/trade/list.htm?page=1";
		WebViewActivity page = open(new Intent().putExtra("title", "我的订单").putExtra("url", url));
		assertEquals("我的订单", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		// The expected URL keeps the existing '?page=1' query and extends it with '&ttid=' then
		// '&sid=', in that order; sid is read after login, so it is the signed-in value.
		String ttid = URLEncoder.encode(AppConfig.getInstance().ttid);
		assertEquals(url + "&ttid=" + ttid + "&sid=" + UserSession.sid, shadowOf(webView(page)).getLastLoadedUrl());

		WebViewClient client = shadowOf(webView(page)).getWebViewClient();
		View progress = page.findViewById(R.id.progress_bar);
		// The client callbacks are called directly: the progress bar must be VISIBLE after
		// onPageStarted and GONE after onPageFinished.
		client.onPageStarted(webView(page), url, null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(webView(page), url);
		assertEquals(View.GONE, progress.getVisibility());
		assertTrue(UserSession.isLoggedIn());

		// the page leads to the logout address: the app's session ends with it
		client.onPageStarted(webView(page), "http://login.m.taobao.com/logout.htm?redirectURL=x", null);
		assertFalse(UserSession.isLoggedIn());
		assertTrue(shadowOf(page.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> UserSession.ACTION_LOGOUT.equals(i.getAction())));
		// init is run again so the null check covers the sid read back on initialisation, not only
		// the value left in memory.
		UserSession.getInstance(page).init(page);
		assertNull(UserSession.sid);

		// The left title button closes the page.
		page.findViewById(R.id.title_event_left).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void callerCanKeepTheUrlAsItIsAndAUrlWithoutQueryGetsOne() throws Exception {
		// The URL already carries sid and ttid; with addMobileParams false it must be loaded
		// exactly as given.
		String url = server.base() + "/trade/confirm_order.htm?sid=S&ttid=T";
		WebViewActivity page = open(new Intent().putExtra("title", "确认订单").putExtra("url", url).putExtra("addMobileParams", false));
		assertEquals(url, shadowOf(webView(page)).getLastLoadedUrl());

		TestServer.login("seller", "654321");
		// A URL with no query gets '?ttid=' as its first parameter and ends with the seller's sid.
		page = open(new Intent().putExtra("title", "聊天").putExtra("url", server.base() + "/chat.htm"));
		assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith(server.base() + "/chat.htm?ttid="));
		assertTrue(shadowOf(webView(page)).getLastLoadedUrl().endsWith("&sid=" + UserSession.sid));
	}
}
