/*
 * Exercises the item detail page against the stub server and the app's local content provider.
 * open() builds the page with a BizRequest holding num_iid, then waits for either a loaded item or
 * an error page; other test classes reuse it. rows() pre-fills the history or favourite table, and
 * signIn() answers the login screen the page starts for a result. Tests cover display, browse
 * history capped at 100 rows, and favourites capped at 1000. They also cover buy and add-to-cart
 * gated by login and SKU choice, the menu's destinations, and errors with reload.
 */
package com.taobao.wireless.life.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.count;
import static stubserver.TestServer.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.life.ImageViewer;
import com.taobao.wireless.life.LoginActivity;
import com.taobao.wireless.life.ShoppingCartListActivity;
import com.taobao.wireless.life.SkuSelectPage;
import com.taobao.wireless.life.WebViewActivity;
import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.wht.chuangyijie.R;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CommodityInforActivityTest {
	/**
	 * Set from TestServer.reset(). Its data is the stub's mutable JSON: tests edit it before
	 * open() to shape responses, and read it after an action to check what reached the server.
	 */
	private StubServer server;
	/**
	 * Static because the static open() stores the last built controller here; add-to-cart uses it
	 * to pause and resume the page. Every open() overwrites it, so it refers to the most recent
	 * page only.
	 */
	private static ActivityController<CommodityInforActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = TestServer.reset();
	}

	/** Opens the detail page as the item list does: a request holding num_iid. */
	public static CommodityInforActivity open(String numIid) {
		BizRequest request = new BizRequest();
		request.putString("num_iid", numIid);
		// The page reads its BizRequest from the 'request' extra.
		controller = Robolectric.buildActivity(CommodityInforActivity.class, new Intent().putExtra("request", request));
		CommodityInforActivity activity = controller.setup().get();
		// Either outcome ends the wait: an item, or an error page for an unknown or failed item.
		// The 100 ms of main-looper time then lets work posted to the main thread run before the
		// caller's asserts.
		TestServer.await(() -> activity.item != null || activity.findViewById(R.id.error_desc) != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return activity;
	}

	/** Rows 1..n of a local table, the id and the time column both holding the row number. */
	static void rows(Uri uri, String idColumn, String timeColumn, int n) {
		// Starting at 1 gives row i the time i, so row 1 is the oldest; the history test relies on
		// this to see which row is dropped.
		for (int i = 1; i <= n; i++) {
			ContentValues values = new ContentValues();
			values.put(idColumn, i);
			values.put(timeColumn, i);
			RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
		}
	}

	/** Signs in through the login screen that the page started, and hands its result back. */
	public static void signIn(CommodityInforActivity activity, int requestCode) {
		// The page must have started LoginActivity for a result with the expected request code;
		// these tests use 1 for chat, 4 for buy and 5 for cart.
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		Intent started = login.intent;
		assertEquals(requestCode, login.requestCode);
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		((EditText) screen.findViewById(R.id.user_name)).setText("buyer");
		((EditText) screen.findViewById(R.id.user_passwd)).setText("123456");
		screen.findViewById(R.id.tw_login).performClick();
		// Login goes through the stub server, so the test waits until the login screen finishes
		// itself.
		TestServer.await(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Returning RESULT_OK with the original Intent lets the page carry on with the action that
		// needed login.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
	}

	@Test
	public void detailFillsThePageRecordsHistoryAndShowsHelpOnce() throws Exception {
		CommodityInforActivity activity = open("10001");
		assertEquals("碎花雪纺连衣裙", text(activity, R.id.on_sale_infomation));
		assertEquals("价格: ￥56.90~59.90", text(activity, R.id.commodity_price));
		assertEquals("运费(至 杭州):  快递:10.00元  EMS:20.00元 ", text(activity, R.id.deliver_cost));
		assertEquals("地区: 杭州", text(activity, R.id.commodity_address));
		assertEquals("45", text(activity, R.id.item_comment));
		assertEquals("12", text(activity, R.id.my_favorite));
		// Score values are not fixed here, so only the shape of the line is matched.
		assertTrue(text(activity, R.id.service_score).matches("信用: .*服务: .*"));
		assertEquals(3, activity.pictureAdapter.getCount());
		((ViewGroup) activity.pictureGallery.getChildAt(0)).getChildAt(1).performClick();
		Intent pictures = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageViewer.class.getName(), pictures.getComponent().getClassName());
		assertEquals(1, pictures.getIntExtra("default_select", -1));
		// the seller's other items
		assertEquals(8, activity.recommendAdapter.getCount());
		((ViewGroup) activity.recommendGallery.getChildAt(0)).getChildAt(0).performClick();
		// Tapping the first recommended item opens another detail page, for 10003, again through a
		// BizRequest.
		BizRequest other = shadowOf(activity).getNextStartedActivity().getParcelableExtra("request");
		assertEquals("10003", String.valueOf(other.getParam("num_iid")));
		// Viewing the item wrote one history row, keyed by id and the displayed price range.
		assertEquals(1, count(TbWirelessDataProvider.HISTORY_URI, "commodity_id=10001 and commodity_price='56.90~59.90'"));

		// The help overlay shows on the first view; any touch removes it, and it stays off for
		// later items.
		assertNotNull(activity.overlayView);
		activity.overlayView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNull(activity.overlayView);
		activity = open("10002");
		assertNull(activity.overlayView);
		// Two different items give two history rows.
		assertEquals(2, count(TbWirelessDataProvider.HISTORY_URI, null));
		// Item 10002 has a promotion, so original and promotion prices are shown separately, and
		// its postage is paid by the seller.
		assertEquals("原价: ￥93.90", text(activity, R.id.commodity_price));
		assertEquals("促销: ￥79.90", text(activity, R.id.discount_price));
		assertEquals("运费：卖家承担运费", text(activity, R.id.deliver_cost));
	}

	@Test
	public void favouriteThenUnfavouriteChangesTheLocalTableAndTheServerList() throws Exception {
		CommodityInforActivity activity = open("10001");
		View favorite = activity.findViewById(R.id.title_event_right);
		// The favourite is stored locally at once, with id and price, and the count goes from 12
		// to 13. The server list changes asynchronously, hence the await.
		favorite.performClick();
		assertEquals("喜欢了，眼光不错", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(TbWirelessDataProvider.FAVORITE_URI, "favorite_id=10001 and favorite_item_price='56.90~59.90'"));
		assertEquals("13", text(activity, R.id.my_favorite));
		TestServer.await(() -> String.valueOf(server.data.opt("favorites")).contains(":[\"10001\"]"));

		// Tapping again removes the local row, restores 12, and empties the server list.
		favorite.performClick();
		assertEquals("已取消喜欢", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(TbWirelessDataProvider.FAVORITE_URI, null));
		assertEquals("12", text(activity, R.id.my_favorite));
		TestServer.await(() -> String.valueOf(server.data.opt("favorites")).contains(":[]"));
	}

	@Test
	public void buyLoggedOutAsksForLoginThenTheSkuThenOpensTheOrderPage() throws Exception {
		CommodityInforActivity activity = open("10001");
		// Buying while logged out starts login with request code 4, then the SKU picker for a
		// result.
		activity.findViewById(R.id.buy_now).performClick();
		signIn(activity, 4);
		Intent sku = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SkuSelectPage.class.getName(), sku.getComponent().getClassName());
		assertEquals("购买宝贝", sku.getStringExtra("title"));
		assertEquals(10001, ((ProductItem) sku.getSerializableExtra("commodity_bean")).getNumIid());
		// The chosen sku_id 3003 ends up in the order URL after sid and item_num_id, with ttid
		// following.
		shadowOf(activity).receiveResult(sku, Activity.RESULT_OK, new Intent().putExtra("sku_id", "3003"));
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("确认订单", order.getStringExtra("title"));
		assertTrue(order.getStringExtra("url"), order.getStringExtra("url").startsWith(server.base()
				+ "/trade/buy.htm?sid=" + UserSession.sid + "&item_num_id=10001&sku_id=3003&ttid="));
	}

	@Test
	public void addToCartAsksForLoginAndTheSkuThenTheBadgeFollowsTheServer() throws Exception {
		CommodityInforActivity activity = open("10001");
		// Add to cart uses request code 5. After SKU 3001 is chosen, the stub server's cart list
		// under "10001" holds one entry and the badge shows 1.
		activity.findViewById(R.id.add_to_cart).performClick();
		signIn(activity, 5);
		Intent sku = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("加入购物车", sku.getStringExtra("title"));
		shadowOf(activity).receiveResult(sku, Activity.RESULT_OK, new Intent().putExtra("sku_id", "3001"));
		TestServer.await(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray cart = server.data.getJSONObject("carts").getJSONArray("10001");
		assertEquals(1, cart.length());
		assertEquals("3001", cart.getJSONObject(0).getString("skuId"));
		TestServer.await(() -> activity.cartNumberView.getVisibility() == View.VISIBLE);
		assertEquals("1", text(activity, R.id.cart_number));

		// Raising the quantity on the server and then pausing and resuming the page moves the
		// badge to 3.
		cart.getJSONObject(0).put("quantity", 3);
		controller.pause().resume();
		TestServer.await(() -> "3".equals(text(activity, R.id.cart_number)));
		// the pictures, dropped on pause, are back
		assertEquals(3, ((ViewGroup) activity.pictureGallery.getChildAt(0)).getChildCount());
	}

	@Test
	public void menuOpensChatCartSellerItemsAndTheItemScreens() throws Exception {
		CommodityInforActivity activity = open("10001");
		// Chat needs login (request code 1). It then opens WebViewActivity with a URL that already
		// has sid and item_num_id, and with addMobileParams false, so that URL is loaded as given.
		activity.findViewById(R.id.menu_wangwang).performClick();
		signIn(activity, 1);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), chat.getComponent().getClassName());
		assertFalse(chat.getBooleanExtra("addMobileParams", true));
		assertTrue(chat.getStringExtra("url").contains("&sid=" + UserSession.sid + "&"));
		assertTrue(chat.getStringExtra("url").contains("&item_num_id=10001&"));

		activity.findViewById(R.id.menu_pay).performClick();
		assertEquals(ShoppingCartListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The store entry opens a search list for the seller's nick, titled with the store name.
		activity.findViewById(R.id.menu_store).performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommodityListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("潮流小铺旗舰", list.getStringExtra("title"));
		BizRequest search = list.getParcelableExtra("request");
		assertEquals("searchItems", search.getParam("action"));
		assertEquals("潮流小铺", search.getParam("nicks"));

		// views and screens are parallel arrays: each click must start the matching screen,
		// carrying the item as commodity_bean.
		int[] views = { R.id.item_detail, R.id.comment_list, R.id.commodity_attribute };
		Class<?>[] screens = { CommodityWebView.class, CommentListActivity.class, CommodityAttrActivity.class };
		for (int i = 0; i < views.length; i++) {
			activity.findViewById(views[i]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(10001, ((ProductItem) started.getSerializableExtra("commodity_bean")).getNumIid());
		}
	}

	@Test
	public void unknownItemIsFinalAndAFailedLoadOffersReload() throws Exception {
		// 99999 is unknown to the stub server; this error is final, so the retry buttons are
		// hidden.
		CommodityInforActivity activity = open("99999");
		assertEquals("该宝贝不存在或已下架！", text(activity, R.id.error_desc));
		assertEquals(View.GONE, activity.findViewById(R.id.error_btn_layout).getVisibility());

		// With the server stopped, the load fails with the network error message. TestServer.get()
		// is called before the retry, and the retry then loads the item.
		TestServer.stop();
		CommodityInforActivity failed = open("10001");
		assertEquals(failed.getString(R.string.network_connect_fail_error_message), text(failed, R.id.error_desc));
		TestServer.get();
		failed.findViewById(R.id.error_btn1).performClick();
		TestServer.await(() -> failed.item != null);
		assertEquals("碎花雪纺连衣裙", text(failed, R.id.on_sale_infomation));
	}

	@Test
	public void favouritesFullAtAThousandShowsTheDialog() throws Exception {
		// 1000 favourites fill the table, so one more is refused with a dialog. The row count and
		// the displayed 12 stay unchanged, and the positive button opens MyFavoriteActivity.
		rows(TbWirelessDataProvider.FAVORITE_URI, "favorite_id", "create_time", 1000);
		CommodityInforActivity activity = open("10001");
		activity.findViewById(R.id.title_event_right).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("做人不能太花心，你的喜欢满了哦，去删几个吧", shadowOf(dialog).getMessage().toString());
		assertEquals(1000, count(TbWirelessDataProvider.FAVORITE_URI, null));
		assertEquals("12", text(activity, R.id.my_favorite));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyFavoriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyKeepsAtMostAHundredRows() throws Exception {
		// 100 rows with times 1..100: opening 10001 adds a row and evicts the oldest (id 1).
		// Opening the same item again keeps 100 rows and still has id 2, so a repeat view evicts
		// nothing.
		rows(TbWirelessDataProvider.HISTORY_URI, "commodity_id", "update_time", 100);
		open("10001");
		assertEquals(100, count(TbWirelessDataProvider.HISTORY_URI, null));
		assertEquals(0, count(TbWirelessDataProvider.HISTORY_URI, "commodity_id=1"));
		open("10001");
		assertEquals(100, count(TbWirelessDataProvider.HISTORY_URI, null));
		assertEquals(1, count(TbWirelessDataProvider.HISTORY_URI, "commodity_id=2"));
	}

	@Test
	public void itemsThatCannotBeBoughtDisableTheButtons() throws Exception {
		// The stub's items at indices 2 and 3 get num 0 and buy_support false; items 10003 and
		// 10004 then show the matching buy-button texts with add-to-cart hidden.
		server.data.getJSONArray("items").getJSONObject(2).put("num", 0);
		server.data.getJSONArray("items").getJSONObject(3).put("buy_support", false);
		CommodityInforActivity soldOut = open("10003");
		assertEquals("宝贝已下架", text(soldOut, R.id.buy_now));
		assertEquals(View.INVISIBLE, soldOut.findViewById(R.id.add_to_cart).getVisibility());
		CommodityInforActivity noMobile = open("10004");
		assertEquals("不支持手机购买", text(noMobile, R.id.buy_now));
		assertEquals(View.INVISIBLE, noMobile.findViewById(R.id.add_to_cart).getVisibility());
		// The disabled buy button starts nothing.
		noMobile.findViewById(R.id.buy_now).performClick();
		assertNull(shadowOf(noMobile).getNextStartedActivity());
	}

	@Test
	public void aFullCartShowsItsDialog() throws Exception {
		// With cartCapacity 0 the stub rejects the add, so the page shows the full-cart dialog and
		// the cart list stays empty.
		server.data.put("cartCapacity", 0);
		CommodityInforActivity activity = open("10003");
		activity.findViewById(R.id.add_to_cart).performClick();
		signIn(activity, 5);
		TestServer.await(() -> "不能添加了，购物车已满，去我的购物车整理一下吧".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(0, server.data.getJSONObject("carts").getJSONArray("10001").length());
	}
}
