/*
 * Drives the shopping cart screen against the stub server as a signed-in buyer. add posts
 * addMemberCart requests straight to the API host to fill the cart, open builds the screen and
 * waits for its background tasks, and held reads back what the server's data holds for the buyer.
 * rows flattens the list into "text|" pieces: a TextView child is a seller or invalid-items
 * header, and any other child is an item row. The tests cover grouping by seller, totals, plus and
 * minus synced to the server, the stock limit, invalid items, edit-mode deletion, the empty page,
 * the loading picture and the failure page.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.HttpFetcher;
import com.taobao.wireless.android.net.NetConstants;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.wht.chuangyijie.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartListActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.reset();
		TestServer.login("buyer", "123456");
	}

	/** Puts the item in the buyer's cart on the server, as the item page's "add to cart" does. */
	private static void add(String itemId, int quantity) throws Exception {
		BizRequest request = new BizRequest();
		request.setModule("cartService");
		request.setAction("addMemberCart");
		// The session id becomes the token, so login in setUp must run before any add.
		request.putString("token", UserSession.sid);
		request.putString("itemId", itemId);
		request.putString("quantity", String.valueOf(quantity));
		// Only the server's change to the cart matters here, so the response is closed unread.
		HttpFetcher.instance.postWithParams(NetConstants.API_HOST, request.getParams(), null).close();
	}

	/** The quantity of the item that the server holds in the buyer's cart (0 when absent). */
	private int held(String itemId) {
		// Both the carts object and the buyer's array must exist, otherwise the opt calls return
		// null and the loop throws a NullPointerException. When several entries match, the first
		// one's quantity is returned.
		JSONArray cart = server.data.optJSONObject("carts").optJSONArray(UserSession.userId);
		for (int i = 0; i < cart.length(); i++) {
			if (cart.optJSONObject(i).optString("itemId").equals(itemId)) {
				return cart.optJSONObject(i).optInt("quantity");
			}
		}
		return 0;
	}

	/** Opens the cart; it is asked for in onCreate and again in onResume, the page shows the second answer. */
	private static ShoppingCartListActivity open() {
		ShoppingCartListActivity activity = Robolectric.buildActivity(ShoppingCartListActivity.class).setup().get();
		// Waiting for the tasks lets both cart requests finish, so the assertions see the second
		// answer rather than the loading page.
		TestServer.awaitTasks();
		return activity;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The texts of the list's rows: a title row's text, or an item row's title. */
	private static String rows(ShoppingCartListActivity activity) {
		StringBuilder rows = new StringBuilder();
		ViewGroup list = activity.cartItemList;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Each child adds one piece followed by '|': its own text for a header, or its
			// commodity_title for an item row.
			rows.append(row instanceof TextView ? text(row) : text(row.findViewById(R.id.commodity_title))).append('|');
		}
		return rows.toString();
	}

	private static View row(ShoppingCartListActivity activity, String title) {
		ViewGroup list = activity.cartItemList;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Headers are skipped, so a title that matches only a header still ends in the
			// AssertionError.
			if (!(row instanceof TextView) && text(row.findViewById(R.id.commodity_title)).equals(title)) {
				return row;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static String total(ShoppingCartListActivity activity) {
		return text(activity.findViewById(R.id.total_price));
	}

	@Test
	public void cartListsItemsByShopWithTotalChangesQuantitiesAndBuysNow() throws Exception {
		// Items 10003 (2), 10004 (1) and 10008 (1) are grouped by seller: one header with 10003
		// under it, then the other seller's header with 10004 and 10008.
		add("10003", 2);
		add("10004", 1);
		add("10008", 1);
		ShoppingCartListActivity cart = open();
		assertEquals("卖家: 潮流小铺|纯棉圆领T恤|卖家: 小卖家|印花宽松T恤|格子休闲衬衫|", rows(cart));
		// The price shown is the line total. It drops to 130.90 when the quantity goes to 1 below,
		// so 2 × 130.90 = 261.80.
		assertEquals("￥261.80", text(row(cart, "纯棉圆领T恤").findViewById(R.id.commodity_price)));
		// The count adds the quantities, 2 + 1 + 1 = 4. From the totals, 10004 costs 633.50 −
		// 465.60 = 167.90, so 10008 costs 465.60 − 261.80 − 167.90 = 35.90.
		assertEquals("￥465.60  (不含运费)\n共4件商品", total(cart));

		// The view updates at once (quantity 2, total up by 167.90 to 633.50) while the server
		// update runs in the background, which is why awaitTasks runs before held.
		row(cart, "印花宽松T恤").findViewById(R.id.plus).performClick();
		assertEquals("2", text(row(cart, "印花宽松T恤").findViewById(R.id.number_editor)));
		assertEquals("￥633.50  (不含运费)\n共5件商品", total(cart));
		TestServer.awaitTasks();
		assertEquals(2, held("10004"));
		// Minus on 10003 halves its line price to 130.90, and once the tasks finish the server
		// holds quantity 1.
		row(cart, "纯棉圆领T恤").findViewById(R.id.minus).performClick();
		assertEquals("￥130.90", text(row(cart, "纯棉圆领T恤").findViewById(R.id.commodity_price)));
		TestServer.awaitTasks();
		assertEquals(1, held("10003"));

		// Buying builds a confirm_order URL that carries the sid and the cart ids joined by an
		// encoded comma (%2C). Everything after ttid= is cut off before comparing, so its value
		// does not matter.
		cart.findViewById(R.id.buying_now).performClick();
		Intent order = shadowOf(cart).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("确认订单", order.getStringExtra("title"));
		assertEquals(server.base() + "/trade/confirm_order.htm?sid=" + UserSession.sid + "&cart_ids=1%2C2%2C3&ttid=",
				order.getStringExtra("url").replaceAll("ttid=.*", "ttid="));
	}

	@Test
	public void plusStopsAtTheStockAndInvalidItemsStandApartOutOfTheTotal() throws Exception {
		// Setting num to 0 on the item at index 9 of the stub's items makes one cart entry
		// invalid. It is listed after the "invalid" header, its count_layout is gone and it is
		// left out of the total.
		add("10002", 4);
		add("10008", 1);
		add("10010", 1);
		server.data.getJSONArray("items").getJSONObject(9).put("num", 0);
		ShoppingCartListActivity cart = open();
		assertEquals("卖家: 小卖家|修身针织连衣裙|格子休闲衬衫|你有1个宝贝已失效|连帽防风夹克|", rows(cart));
		assertEquals(View.GONE, row(cart, "连帽防风夹克").findViewById(R.id.count_layout).getVisibility());
		// The 5 items are four of 10002 plus one 10008, without the invalid one. So 10002 costs
		// (411.50 − 35.90) / 4 = 93.90.
		assertEquals("￥411.50  (不含运费)\n共5件商品", total(cart));

		View plus = row(cart, "修身针织连衣裙").findViewById(R.id.plus);
		// The first plus raises the quantity to 5, the stock. The second is refused with a toast,
		// and the editor keeps 5.
		plus.performClick();
		TestServer.awaitTasks();
		assertEquals(5, held("10002"));
		plus.performClick();
		assertEquals("亲，库存只有5件哦", ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(row(cart, "修身针织连衣裙").findViewById(R.id.number_editor)));

		cart.findViewById(R.id.buying_now).performClick();
		// Only the two valid cart entries, ids 1 and 2, go into cart_ids. The invalid entry's id
		// is left out.
		assertTrue(shadowOf(cart).getNextStartedActivity().getStringExtra("url").contains("cart_ids=1%2C2&"));
	}

	@Test
	public void editModeDeletesItemsUntilTheEmptyPageLeadsBackToTheMainScreen() throws Exception {
		add("10003", 1);
		add("10004", 1);
		ShoppingCartListActivity cart = open();
		View edit = cart.findViewById(R.id.title_event_right);
		// Edit mode overlays each row with disable_layout and hides the left title button.
		edit.performClick();
		assertEquals(View.VISIBLE, row(cart, "纯棉圆领T恤").findViewById(R.id.disable_layout).getVisibility());
		assertFalse(cart.findViewById(R.id.title_event_left).isShown());

		// The delete is confirmed with a toast and removes the entry on the server. The seller
		// whose only item it was drops out of the list, leaving the other group with a total of
		// 167.90.
		row(cart, "纯棉圆领T恤").findViewById(R.id.delete_action).performClick();
		TestServer.awaitTasks();
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(0, held("10003"));
		assertEquals("卖家: 小卖家|印花宽松T恤|", rows(cart));
		assertEquals("￥167.90  (不含运费)\n共1件商品", total(cart));

		row(cart, "印花宽松T恤").findViewById(R.id.delete_action).performClick();
		TestServer.awaitTasks();
		// After the last delete the buyer's server array is empty and the empty page shows. Its
		// retry button starts the main screen with firstPage true and FLAG_ACTIVITY_CLEAR_TOP set.
		assertEquals(0, server.data.getJSONObject("carts").getJSONArray(UserSession.userId).length());
		assertEquals("神马都没有，赶快去逛 ~", text(cart.findViewById(R.id.error_desc)));
		assertTrue(cart.findViewById(R.id.title_event_left).isShown());
		cart.findViewById(R.id.retry).performClick();
		Intent main = shadowOf(cart).getNextStartedActivity();
		assertEquals(SlidableMainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("firstPage", false));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void loadingPictureStopsWhenTheAnswerTakesItsPlace() throws Exception {
		CountDownLatch answer = new CountDownLatch(1);
		// The stub's cart query blocks until the latch opens, or for at most five seconds, then
		// fails with code -4. This keeps the loading page on screen while its picture is captured.
		server.register("cartService", "queryMemberCartItems", r -> {
			answer.await(5, TimeUnit.SECONDS);
			throw new StubServer.Fault(-4, "late");
		});
		ImageView picture = Robolectric.buildActivity(ShoppingCartListActivity.class).setup().get().findViewById(R.id.progress_bar);
		// Opening the latch lets the failing answer arrive, and its page replaces the loading one.
		answer.countDown();
		TestServer.awaitTasks();
		// the answer's page took the loading page's place: its picture no longer turns
		assertFalse(picture.isAttachedToWindow());
		// The drawable's source resource id stands for the current frame. Reading it again after
		// idling must give the same id, so the frames no longer change.
		int frame = shadowOf(picture.getDrawable()).getCreatedFromResId();
		SlidableMainActivityTest.idle(400);
		assertEquals(frame, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void failedLoadOffersReloadAndNetworkSettings() throws Exception {
		add("10003", 1);
		// With the server stopped the first load fails. error_btn1 is shown for reloading, and
		// error_btn2 opens the wireless settings.
		TestServer.stop();
		ShoppingCartListActivity cart = open();
		assertTrue(cart.findViewById(R.id.error_btn1).isShown());
		assertEquals(cart.getString(R.string.network_connect_fail_error_message), text(cart.findViewById(R.id.error_desc)));
		cart.findViewById(R.id.error_btn2).performClick();
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(cart).getNextStartedActivity().getAction());

		// The server returned by TestServer.get is given the earlier data, so the reload sees the
		// cart that add filled.
		TestServer.get().data = server.data;
		cart.findViewById(R.id.error_btn1).performClick();
		TestServer.awaitTasks();
		assertEquals("卖家: 潮流小铺|纯棉圆领T恤|", rows(cart));
	}
}
