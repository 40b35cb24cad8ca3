/*
 * Tests the search result list. open() builds CommodityListActivity with a BizRequest for
 * itemService/searchItems, page 1 of 20, plus a JSON fragment holding the search terms. Views are
 * found with helpers from SlidableMainActivityTest that look up text inside the list. Tests scroll
 * to the bottom to page, tap and long-press items, replace the search handler, and stop the stub
 * server to reach the error view.
 */
package com.taobao.wireless.life.market;

import static com.taobao.wireless.life.SlidableMainActivityTest.favourites;
import static com.taobao.wireless.life.SlidableMainActivityTest.idle;
import static com.taobao.wireless.life.SlidableMainActivityTest.longPress;
import static com.taobao.wireless.life.SlidableMainActivityTest.param;
import static com.taobao.wireless.life.SlidableMainActivityTest.started;
import static com.taobao.wireless.life.SlidableMainActivityTest.tap;
import static com.taobao.wireless.life.SlidableMainActivityTest.text;
import static com.taobao.wireless.life.SlidableMainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.SlidableMainActivity;
import com.taobao.wireless.wht.chuangyijie.R;

import org.json.JSONArray;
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
public class CommodityListActivityTest {
	/**
	 * From reset(); register() replaces a request handler, and data is read to check favourites
	 * reached the server.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.reset();
	}

	/** Opens the list as a search link of the home page does (MainCustomView.openLink). */
	static CommodityListActivity open(String search, String title) throws Exception {
		BizRequest request = new BizRequest();
		// search is spliced into the JSON text, so it must be valid members such as
		// '"cid":"4003"'.
		request.putJson(new JSONObject("{\"module\":\"itemService\",\"action\":\"searchItems\"," + search + "}"));
		request.putLongParam("page_no", 1);
		request.putLongParam("page_size", 20);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityListActivity.class)
				.putExtra("request", request).putExtra("title", title);
		return Robolectric.buildActivity(CommodityListActivity.class, intent).setup().get();
	}

	@Test
	public void listShowsTheFoundItemsPageByPageAndOpensThem() throws Exception {
		CommodityListActivity activity = open("\"q\":\"\"", "全部宝贝");
		View list = activity.browseView;
		// Prices show two decimals: 56.90 marks the first page, and 67.90 appears only once page
		// two has loaded.
		TestServer.await(() -> !texts(list, "56.90").isEmpty());
		assertEquals("全部宝贝", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		assertFalse(activity.findViewById(R.id.loading_page).isShown());
		assertTrue(texts(list, "67.90").isEmpty());
		// the bottom asks for the next page, then there is no more
		ScrollView scroll = activity.findViewById(R.id.scroll_view);
		// Scrolling far past the end reaches the bottom and asks for page 2. After idle, a second
		// scroll finds no further page and the toast says so.
		scroll.scrollTo(0, 100000);
		TestServer.await(() -> !texts(list, "67.90").isEmpty());
		idle(100);
		scroll.scrollTo(0, 100000);
		TestServer.await(() -> "亲，已经没有了哦!".equals(ShadowToast.getTextOfLatestToast()));

		// 67.90 is item 10024, which opens in the detail page by num_iid.
		tap(list, "67.90");
		assertEquals("10024", param(started(CommodityInforActivity.class), "num_iid"));
		// The right title button goes home: SlidableMainActivity with firstPage and
		// FLAG_ACTIVITY_CLEAR_TOP.
		activity.findViewById(R.id.title_event_right).performClick();
		Intent home = started(SlidableMainActivity.class);
		assertTrue(home.getBooleanExtra("firstPage", false));
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		activity.findViewById(R.id.title_event_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void longPressOnAnItemAddsItToTheFavourites() throws Exception {
		// Category 4003 shows 10024 on its first page.
		CommodityListActivity activity = open("\"cid\":\"4003\"", "台灯");
		TestServer.await(() -> !texts(activity.browseView, "67.90").isEmpty());
		idle(100);
		// A long press favourites the item locally, shows the '+1' label and tells the server. A
		// second press on the same item only changes the label and adds no row.
		longPress(text(activity.browseView, "67.90"));
		assertEquals(1, favourites("10024"));
		TextView like = activity.findViewById(R.id.like);
		assertTrue(like.isShown());
		assertEquals("喜欢 +1", like.getText().toString());
		TestServer.await(() -> String.valueOf(server.data.optJSONObject("favorites")).contains("10024"));
		longPress(text(activity.browseView, "67.90"));
		assertEquals("已经喜欢过了", like.getText().toString());
		assertEquals(1, favourites(null));
	}

	@Test
	public void pageWithoutShowPriceIsShown() throws Exception {
		// The handler returns one item carrying only numIid and price when page_no equals the
		// string "1", and an empty list otherwise; the price must still render as 67.90.
		server.register("itemService", "searchItems", r -> new JSONObject().put("itemList",
				new JSONArray("1".equals(r.get("page_no")) ? "[{\"numIid\":10024,\"price\":67.9}]" : "[]")));
		CommodityListActivity activity = open("\"q\":\"\"", "全部宝贝");
		TestServer.await(() -> !texts(activity.browseView, "67.90").isEmpty());
	}

	@Test
	public void emptyAndFailedSearches() throws Exception {
		// A query with no matches shows the empty view and hides the loading page.
		CommodityListActivity empty = open("\"q\":\"不存在的宝贝\"", "搜索");
		TestServer.await(() -> empty.findViewById(R.id.empty_view).isShown());
		assertFalse(empty.findViewById(R.id.loading_page).isShown());

		// With the server stopped, the list shows its error view. Tapping the reload text hides it
		// at once, and after TestServer.get() the category loads.
		TestServer.stop();
		CommodityListActivity failed = open("\"cid\":\"4003\"", "台灯");
		View error = failed.findViewById(R.id.error_view);
		TestServer.await(error::isShown);
		TestServer.get();
		tap(error, "重新加载");
		assertFalse(error.isShown());
		TestServer.await(() -> !texts(failed.browseView, "67.90").isEmpty());
	}
}
