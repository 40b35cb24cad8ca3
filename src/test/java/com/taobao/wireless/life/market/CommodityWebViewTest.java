/*
 * Checks the item description screen opened from the detail page's description entry. For 10001
 * the WebView receives HTML through loadDataWithBaseURL: it starts with the text paragraph and an
 * image whose src begins with the stub server's base URL, and ends with the material paragraph.
 * For 10002 the no-description error is shown.
 */
package com.taobao.wireless.life.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.taobao.wireless.wht.chuangyijie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CommodityWebViewTest {
	@Before
	public void setUp() throws Exception {
		TestServer.reset();
	}

	/** The description as the detail page opens it. */
	private static CommodityWebView open(String numIid) {
		CommodityInforActivity detail = CommodityInforActivityTest.open(numIid);
		detail.findViewById(R.id.item_detail).performClick();
		Intent started = shadowOf(detail).getNextStartedActivity();
		return Robolectric.buildActivity(CommodityWebView.class, started).setup().get();
	}

	@Test
	public void descriptionShowsTheItemsPagesOrItsAbsence() {
		CommodityWebView activity = open("10001");
		// Waits until the activity's webView field is non-null before reading what it was given.
		TestServer.await(() -> activity.webView != null);
		String html = shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
		// The HTML is also the assert message, so a failure prints it.
		assertTrue(html, html.startsWith("<p>碎花雪纺连衣裙，轻盈飘逸。</p><img src=\"" + TestServer.get().base()));
		assertTrue(html, html.endsWith("<p>面料：雪纺；里料：聚酯纤维。</p>"));

		CommodityWebView none = open("10002");
		TestServer.await(() -> none.findViewById(R.id.error_desc) != null);
		assertEquals("亲，抱歉这个宝贝没有详情信息哦", ((TextView) none.findViewById(R.id.error_desc)).getText().toString());
	}
}
