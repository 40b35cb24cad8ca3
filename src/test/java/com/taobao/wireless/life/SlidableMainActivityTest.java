/*
 * Drives the main paging screen under Robolectric against a stub server that is reset before each
 * test. The tests cover pages built from the index, page turning by drag, the home, channel,
 * category and apps pages, the index menu, favourites, error and reload, first-start work, back
 * handling and recreation. Tests start the activity through launch or start, reach pages by index
 * and find views by their shown text. The idle helper moves the main looper's clock by fixed
 * steps, so banner turns, long presses and glides happen at known times. Started screens are read
 * back one per call from the application shadow's queue of started intents.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.CommodityListActivity;
import com.taobao.wireless.life.market.MyFavoriteActivity;
import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.life.view.MainViewGroup;
import com.taobao.wireless.wht.chuangyijie.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SlidableMainActivityTest {
	/**
	 * Tests change this server's data or register handlers before starting the activity, so the
	 * activity sees those answers.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Resets the shared stub server, so data and handlers changed by one test do not carry
		// into the next.
		server = TestServer.reset();
	}

	/** Starts the main screen as WelcomeActivity does. */
	static ActivityController<SlidableMainActivity> launch() {
		// setup() runs create, start, resume and visible, so the activity is on screen when
		// returned, though its index answer may not have arrived yet.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidableMainActivity.class).setAction(Intent.ACTION_MAIN);
		return Robolectric.buildActivity(SlidableMainActivity.class, intent).setup();
	}

	/** Starts the main screen and waits for its pages. */
	static SlidableMainActivity start() {
		SlidableMainActivity activity = launch().get();
		// mainViewGroup stays null until the index answer has built the pages; the failed-index
		// test relies on it staying null while the server is down.
		TestServer.await(() -> activity.mainViewGroup != null);
		return activity;
	}

	/**
	 * Walks the tree depth first, the view before its children, and collects every shown TextView
	 * whose whole text equals the string; hidden views and partial matches are skipped, and an
	 * empty list means no match.
	 */
	public static List<TextView> texts(View view, String text) {
		List<TextView> found = new ArrayList<>();
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
			found.add((TextView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(texts(((ViewGroup) view).getChildAt(i), text));
		}
		return found;
	}

	/**
	 * Fails with "no <text>" when nothing matches; otherwise returns the first match in
	 * depth-first order.
	 */
	public static TextView text(View view, String text) {
		List<TextView> found = texts(view, text);
		assertFalse("no " + text, found.isEmpty());
		return found.get(0);
	}

	/** Taps the text shown in the view: the nearest view around it that takes taps. */
	public static View tap(View view, String text) {
		View target = text(view, text);
		// The loop has no stop at the root, so the text must sit inside some view that has a click
		// listener.
		while (!target.hasOnClickListeners()) {
			target = (View) target.getParent();
		}
		target.performClick();
		return target;
	}

	/**
	 * Advances the main looper's clock by ms and runs every task due by then, which lets delayed
	 * posts, animations and long-press timers fire.
	 */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The activity the app started last, which must be of the class. */
	public static Intent started(Class<?> type) {
		// getNextStartedActivity takes the intent off the queue, so each call consumes one start
		// and a later call sees the next start or null.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static Object param(Intent intent, String name) {
		// The started intent must carry a BizRequest under the extra named request.
		return ((BizRequest) intent.getParcelableExtra("request")).getParam(name);
	}

	/** A finger moving across the view from x1 to x2 in steps of 10 ms, resting `rest` ms before it lifts. */
	static void drag(View view, float x1, float x2, int steps, long rest) {
		// All events share the down time as the gesture's start, and moves are 10 ms apart. For
		// example, x1=0.7w, x2=0.5w and steps=3 give moves at about 0.633w, 0.567w and 0.5w, 0.2
		// of a page in 30 ms.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, 200, 0));
		for (int i = 1; i <= steps; i++) {
			idle(10);
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, 200, 0));
		}
		// The extra move at x2 after the rest adds a late sample with no travel, so a long rest
		// makes the release read as slow.
		idle(rest);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x2, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, 200, 0));
		// the frames drawn while the pages glide into place
		for (int i = 0; i < 35; i++) {
			// 35 frames of 10 ms give the glide 350 ms, and each frame draws the whole window into
			// a 1×1 bitmap so movement driven by drawing runs.
			idle(10);
			view.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		}
	}

	/** A finger held on the middle of the view until it counts as a long press. */
	public static void longPress(View view) {
		// Targets the view's centre in window coordinates and sends the events to the root, so
		// they are routed down as a real touch would be. The 700 ms hold exceeds Android's default
		// long-press timeout of 500 ms.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(700);
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle(10);
	}

	/**
	 * A null id counts every row of the favourites table; otherwise only rows whose favorite_id
	 * equals it are counted. The cursor is closed by try-with-resources.
	 */
	public static int favourites(String itemId) {
		try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(TbWirelessDataProvider.FAVORITE_URI,
				null, itemId == null ? null : "favorite_id=?", itemId == null ? null : new String[] { itemId }, null)) {
			return cursor.getCount();
		}
	}

	static void back(SlidableMainActivity activity) {
		// Calls onKeyDown directly, so only the activity's own back handling runs.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static View page(SlidableMainActivity activity, int index) {
		// Pages are the pager's children in index order: 0 home, 1 and 2 channels, 3 categories
		// and 4 apps, as the tests use them.
		return activity.mainViewGroup.getChildAt(index);
	}

	/** Scrolls the channel page to its bottom, which asks for its next page, until the text shows. */
	static void nextPage(View channel, String text) {
		((ScrollView) channel.findViewById(R.id.scroll_view)).scrollTo(0, 100000);
		// Once the awaited text shows, 100 ms of looper tasks run before the caller scrolls to the
		// bottom again.
		TestServer.await(() -> !texts(channel, text).isEmpty());
		idle(100);
	}

	@Test
	public void mainScreenHasOnePagePerIndexEntryAndTurnsPages() throws Exception {
		SlidableMainActivity activity = start();
		MainViewGroup pager = activity.mainViewGroup;
		// The loading view is gone once the pages are built.
		assertNull(activity.loadingView);
		String[] titles = { "掌上商城", "新品", "热卖", "全部分类", "应用推荐" };
		assertEquals(5, pager.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(titles[i], ((TextView) page(activity, i).findViewById(R.id.title_text)).getText().toString());
		}
		// the index is asked for once: a second answer would add pages
		idle(2000);
		assertEquals(5, pager.getChildCount());

		// a fling to the left turns to the channel page, which is then shown and loads its tiles
		int width = pager.getWidth();
		// Only 0.2 of a page, but in 30 ms, so this fast move turns the page.
		drag(pager, width * 0.7f, width * 0.5f, 3, 0);
		assertEquals(1, pager.getCurrentIndex());
		TestServer.await(() -> !texts(page(activity, 1), "67.90").isEmpty());
		// At rest the pager's scroll equals index times width, so one page turned is exactly one
		// width.
		assertEquals(width, pager.getScrollX());
		// a slow drag over half a page goes back, one under half a page springs back
		drag(pager, width * 0.1f, width * 0.8f, 20, 200);
		// 0.7 of a page to the right with a 200 ms rest turns back from page 1 to page 0.
		assertEquals(0, pager.getCurrentIndex());
		assertEquals(0, pager.getScrollX());
		// Only 0.3 of a page leftward and slow, so the pager stays on page 0.
		drag(pager, width * 0.6f, width * 0.3f, 20, 200);
		assertEquals(0, pager.getCurrentIndex());
		assertEquals(0, pager.getScrollX());
	}

	@Test
	public void homePageShowsBannerAndGridsAndOpensTheirLinks() throws Exception {
		SlidableMainActivity activity = start();
		View home = page(activity, 0);
		// Waits for the grids' text, by which time the loading view must be hidden.
		TestServer.await(() -> !texts(home, "热卖排行").isEmpty());
		assertFalse(home.findViewById(R.id.loading_page).isShown());
		text(home, "新品上架");
		// the banner moves on by itself
		ViewFlipper slides = home.findViewById(R.id.showCase);
		// The banner starts on the first of its four slides. One turn within 4.1 s of looper time
		// means the period lies above 2.05 s and at most 4.1 s.
		assertEquals(4, slides.getChildCount());
		assertEquals(0, slides.getDisplayedChild());
		idle(4100);
		assertEquals(1, slides.getDisplayedChild());

		tap(home, "男装");
		// A grid entry opens the item list with a searchItems request for its category id.
		Intent list = started(CommodityListActivity.class);
		assertEquals("男装", list.getStringExtra("title"));
		assertEquals("searchItems", param(list, "action"));
		assertEquals("200", param(list, "cid"));
		tap(home, "LED小夜灯 ¥67.90");
		assertEquals("10024", param(started(CommodityInforActivity.class), "num_iid"));
		// Slide 3 opens a web page under the stub server's base address and slide 2 opens the
		// signed screen, following the banner order in the stub data.
		slides.getChildAt(3).performClick();
		assertEquals(server.base() + "/help.htm", started(WebViewActivity.class).getStringExtra("url"));
		slides.getChildAt(2).performClick();
		started(SignedActivity.class);
	}

	@Test
	public void channelPageShowsTilesLoadsTheNextPageAtTheBottomAndOpensTiles() throws Exception {
		SlidableMainActivity activity = start();
		activity.mainViewGroup.setCurrentIndex(1);
		View channel = page(activity, 1);
		TestServer.await(() -> !texts(channel, "67.90").isEmpty());
		// At first only the first page of tiles is loaded.
		assertTrue(texts(channel, "125.90").isEmpty());
		// the bottom asks for page 2, then page 3, then there is no more
		nextPage(channel, "125.90");
		nextPage(channel, "146.90");
		((ScrollView) channel.findViewById(R.id.scroll_view)).scrollTo(0, 100000);
		// The third scroll to the bottom finds no more pages and shows the end toast.
		TestServer.await(() -> "亲，已经没有了哦!".equals(ShadowToast.getTextOfLatestToast()));
		tap(channel, "125.90");
		assertEquals("10018", param(started(CommodityInforActivity.class), "num_iid"));

		// a search tile of the other channel opens the item list of its search
		activity.mainViewGroup.setCurrentIndex(2);
		// The scroll view's single child holds one view per tile, each tagged with its PageItem.
		ViewGroup hot = (ViewGroup) ((ViewGroup) page(activity, 2).findViewById(R.id.scroll_view)).getChildAt(0);
		TestServer.await(() -> !texts(hot, "294.90").isEmpty());
		for (int i = 0; i < hot.getChildCount(); i++) {
			// Type 2 marks a search tile, and clicking it opens a list with its q and cid.
			if (hot.getChildAt(i).getTag() instanceof PageItem && ((PageItem) hot.getChildAt(i).getTag()).type == 2) {
				hot.getChildAt(i).performClick();
			}
		}
		Intent list = started(CommodityListActivity.class);
		assertEquals("耳机", param(list, "q"));
		assertEquals("3002", param(list, "cid"));
	}

	@Test
	public void channelTilesTakeTheirTitlesAgainInCellsOfAPageWithout() throws Exception {
		// The channel's JSON object is kept, so showprice can be switched back on after the first
		// page has loaded without prices.
		JSONObject channel = server.data.getJSONObject("channels").getJSONObject("新品").put("showprice", false);
		SlidableMainActivity activity = start();
		activity.mainViewGroup.setCurrentIndex(1);
		idle(10);
		// Waits for background work, so the missing price is checked after the first page has
		// loaded, not before.
		TestServer.awaitTasks();
		View page = page(activity, 1);
		assertTrue(texts(page, "67.90").isEmpty());
		channel.put("showprice", true);
		nextPage(page, "125.90");
		nextPage(page, "146.90");
		// turning away and back puts the cells aside; page 2's tiles are shown again in page 1's
		activity.mainViewGroup.setCurrentIndex(2);
		activity.mainViewGroup.setCurrentIndex(1);
		idle(10);
		text(page, "125.90");
	}

	@Test
	public void longPressOnAChannelItemAddsItToTheFavourites() throws Exception {
		// Marks both help screens as not yet shown, so this test runs with them pending.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("main_page_help_have_shown", false).putBoolean("refreshable_view_help_have_shown", false).commit();
		SlidableMainActivity activity = start();
		activity.mainViewGroup.setCurrentIndex(1);
		View channel = page(activity, 1);
		TestServer.await(() -> !texts(channel, "30.90").isEmpty());
		idle(100);
		TextView like = channel.findViewById(R.id.like);
		// The long press stores the id in the local table at once and shows the like label; the
		// server's copy follows later.
		longPress(text(channel, "67.90"));
		assertEquals(1, favourites("10024"));
		assertTrue(like.isShown());
		assertEquals("喜欢 +1", like.getText().toString());
		TestServer.await(() -> String.valueOf(server.data.optJSONObject("favorites")).contains("10024"));
		// After another 1.6 s the label has hidden itself.
		idle(1600);
		assertFalse(like.isShown());
		// A second long press on the same item adds no row and shows the already-liked text.
		longPress(text(channel, "67.90"));
		assertEquals(1, favourites("10024"));
		assertEquals("已经喜欢过了", like.getText().toString());

		// a full list of favourites takes no more: the dialog offers to tidy it up
		ContentValues values = new ContentValues();
		// Together with the one liked item, 999 more rows make 1000, which counts as full, so the
		// next item is refused.
		for (int i = 1; i < 1000; i++) {
			values.put("favorite_id", String.valueOf(i));
			RuntimeEnvironment.getApplication().getContentResolver().insert(TbWirelessDataProvider.FAVORITE_URI, values);
		}
		longPress(text(channel, "30.90"));
		assertEquals(0, favourites("10023"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.favorite_full_note), shadowOf(dialog).getMessage().toString());
		// The positive button leads to the favourites screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		started(MyFavoriteActivity.class);
	}

	@Test
	public void categoryPageOpensTheItemListOfASubcategory() throws Exception {
		SlidableMainActivity activity = start();
		TestServer.await(() -> !texts(page(activity, 3), "台灯").isEmpty());
		text(page(activity, 3), "数码");
		tap(page(activity, 3), "T恤");
		Intent list = started(CommodityListActivity.class);
		assertEquals("T恤", list.getStringExtra("title"));
		assertEquals("searchItems", param(list, "action"));
		assertEquals("1002", param(list, "cid"));
		// Subcategory lists are sorted by sales volume, descending.
		assertEquals("volume:desc", param(list, "order_by"));
		// no tap goes through while the index menu is out
		activity.mainViewGroup.onIndexShown();
		tap(page(activity, 3), "衬衫");
		// While the index is shown the tap is swallowed, so nothing starts.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// offline, the pages are built from the answers kept
		TestServer.stop();
		SlidableMainActivity offline = start();
		TestServer.await(() -> !texts(page(offline, 3), "台灯").isEmpty());
	}

	@Test
	public void categoryWithoutSubcategoriesIsShown() throws Exception {
		// A category without a subcategory list must still show its name.
		server.register("itemService", "getGoodsList", r -> new JSONObject("{\"goodsBeanList\":[{\"name\":\"数码\"}]}"));
		SlidableMainActivity activity = start();
		TestServer.await(() -> !texts(page(activity, 3), "数码").isEmpty());
	}

	@Test
	public void channelPageDropsATileWithoutRectAndEndsAtAPageWithoutItems() throws Exception {
		// Page index 1 gets two tiles, the first without rect and the second with one; any other
		// index gets an empty object, which ends the list.
		server.register("pageService", "getPage", r -> new JSONObject().put("pagebeans", new JSONArray().put(new JSONObject(
				"1".equals(r.get("index")) ? "{\"items\":[{\"text\":\"t\",\"uri\":\"0,0,10023,n,甲\",\"type\":1},"
						+ "{\"text\":\"t\",\"uri\":\"0,0,10024,n,乙\",\"type\":1,\"rect\":{\"l\":0,\"t\":900,\"r\":200,\"b\":1100}}]}" : "{}"))));
		SlidableMainActivity activity = start();
		activity.mainViewGroup.setCurrentIndex(1);
		View channel = page(activity, 1);
		TestServer.await(() -> !texts(channel, "乙").isEmpty());
		// The tile without rect is dropped.
		assertTrue(texts(channel, "甲").isEmpty());
		idle(100);
		((ScrollView) channel.findViewById(R.id.scroll_view)).scrollTo(0, 100000);
		// Page 2's empty answer brings the end toast.
		TestServer.await(() -> "亲，已经没有了哦!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void appsPageDownloadsTheAppFile() throws Exception {
		SlidableMainActivity activity = start();
		View apps = page(activity, 4);
		TestServer.await(() -> !texts(apps, "天气助手").isEmpty());
		// The download button sits in the row two parents above the app's name text.
		View download = ((View) text(apps, "掌上阅读").getParent().getParent()).findViewById(R.id.app_download);
		// without a storage card nothing is fetched
		download.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.download_ok).performClick();
		// With storage not mounted, the download fails with the SD card message.
		TestServer.await(() -> "下载失败,请检查网络或SD卡".equals(ShadowToast.getTextOfLatestToast()));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		download.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog shows the file's size, 4096 bytes, as 4K.
		text(dialog.getWindow().getDecorView(), "4K");
		dialog.findViewById(R.id.download_ok).performClick();
		assertFalse(dialog.isShowing());
		TestServer.await(() -> "掌上阅读下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("掌上阅读开始下载..."));
		// The file lands in the public downloads folder with the stub's 4096 bytes.
		assertEquals(4096, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "reader.apk").length());

		// a file the server no longer has
		server.data.getJSONArray("apps").getJSONObject(1).put("file", "gone.apk");
		((View) text(apps, "天气助手").getParent().getParent()).findViewById(R.id.app_download).performClick();
		// The stub server no longer has gone.apk, so the download fails with the network message.
		ShadowDialog.getLatestDialog().findViewById(R.id.download_ok).performClick();
		TestServer.await(() -> "下载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void indexMenuListsThePagesAndTurnsToTheOneTapped() throws Exception {
		SlidableMainActivity activity = start();
		View menu = activity.slideIndexView;
		assertFalse(menu.isShown());
		page(activity, 0).findViewById(R.id.title_event_left).performClick();
		assertTrue(menu.isShown());
		ViewGroup entries = menu.findViewById(R.id.index_layout);
		assertEquals(5, entries.getChildCount());
		// Only the current page's indicator is visible.
		assertEquals(View.VISIBLE, entries.getChildAt(0).findViewById(R.id.indicator).getVisibility());
		idle(1000);
		// while the menu is out the pages do not turn
		assertTrue(activity.mainViewGroup.isLocked());

		// Tapping an entry turns to its page, closes the menu and moves the indicator.
		tap(menu, "全部分类");
		assertEquals(3, activity.mainViewGroup.getCurrentIndex());
		assertFalse(menu.isShown());
		assertEquals(View.VISIBLE, entries.getChildAt(3).findViewById(R.id.indicator).getVisibility());
		assertEquals(View.INVISIBLE, entries.getChildAt(0).findViewById(R.id.indicator).getVisibility());
		// A second later the pager is unlocked again.
		idle(1000);
		assertFalse(activity.mainViewGroup.isLocked());

		// each page's index button opens it; so does pulling right on the first page
		page(activity, 3).findViewById(R.id.title_event_left).performClick();
		tap(menu, "首页");
		assertEquals(0, activity.mainViewGroup.getCurrentIndex());
		idle(1000);
		// A slow 180 px drag to the right from x=20 on page 0 opens the menu.
		drag(activity.mainViewGroup, 20, 200, 20, 100);
		assertTrue(menu.isShown());
	}

	@Test
	public void failedIndexOffersReloadAndNetworkSettings() throws Exception {
		TestServer.stop();
		// launch() is used rather than start(), because start would wait for a mainViewGroup that
		// never appears here.
		SlidableMainActivity activity = launch().get();
		View error = activity.findViewById(R.id.error_view);
		TestServer.await(error::isShown);
		assertFalse(activity.findViewById(R.id.loading_page).isShown());
		assertNull(activity.mainViewGroup);
		tap(error, "设置网络");
		// 设置网络 opens the system's wireless settings.
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

		// The server is made available again before the reload is tapped.
		TestServer.get();
		tap(error, "重新加载");
		assertFalse(error.isShown());
		TestServer.await(() -> activity.mainViewGroup != null);
		assertEquals(5, activity.mainViewGroup.getChildCount());
		assertFalse(error.isShown());
	}

	@Test
	public void startOfAppWorkRunsOnce() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// A saved sid and nick let the start restore the session without signing in.
		prefs.edit().putString("session_sid", "saved").putString("session_nick", "小买家").commit();
		SlidableMainActivity activity = start();
		// the saved session is restored and statistics start with the app's key
		TestServer.await(() -> "saved".equals(UserSession.sid));
		// Exactly one statistics init entry is logged under the TBS tag.
		assertEquals(1, ShadowLog.getLogsForTag("TBS").stream().filter(l -> l.msg.equals("init key=00000000 channel=")).count());
		// the help image covers the screen until it is touched, once
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The help image is the content view's second child, laid over the pages.
		View help = content.getChildAt(1);
		assertTrue(help instanceof ImageView && help.isShown());
		help.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(help.isShown());
		// no saved password: no sign-in
		idle(500);
		// Without a saved password no session is made on the server.
		assertNull(server.data.optJSONObject("sessions"));

		// with a saved name and password the next start signs in, once
		prefs.edit().putString("login_name", "buyer").putString("login_password", "123456").commit();
		AppConfig.getInstance().init(RuntimeEnvironment.getApplication());
		SlidableMainActivity again = start();
		TestServer.await(() -> "小买家".equals(UserSession.nick) && !"saved".equals(UserSession.sid));
		// A single server session shows the sign-in ran once.
		assertEquals(1, server.data.getJSONObject("sessions").length());
		// The help image is not added again, so the content holds only the pages.
		assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void backReturnsToTheFirstPageThenAsksBeforeExit() throws Exception {
		SlidableMainActivity activity = start();
		// Sets a session, so confirming exit can be seen to null it.
		UserSession.sid = "open";
		// back first takes the help image away
		View help = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		back(activity);
		assertFalse(help.isShown());
		activity.mainViewGroup.setCurrentIndex(2);
		// Back on a later page turns to page 0 without a dialog.
		back(activity);
		assertEquals(0, activity.mainViewGroup.getCurrentIndex());
		assertNull(ShadowDialog.getLatestDialog());

		back(activity);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确认要退出掌上商城吗?", shadowOf(dialog).getMessage().toString());
		// The negative button keeps the activity alive.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// confirming clears the session, purges the caches and stops the statistics, then ends the
		// screen; its onDestroy then ends the process (System.exit), which no test runs
		back(activity);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(activity.isFinishing());
		TestServer.await(() -> UserSession.sid == null);
		TestServer.await(() -> ShadowLog.getLogsForTag("TBS").stream().anyMatch(l -> l.msg.equals("uninit")));
	}

	@Test
	public void aRotationMakesTheScreenAnewAndTheAppGoesOn() throws Exception {
		ActivityController<SlidableMainActivity> controller = launch();
		TestServer.await(() -> controller.get().mainViewGroup != null);
		// a rotation destroys the screen without finishing it, then makes it anew
		controller.recreate();
		TestServer.await(() -> controller.get().mainViewGroup != null);
		// The recreated activity builds all five pages again.
		assertEquals(5, controller.get().mainViewGroup.getChildCount());
	}

	@Test
	public void homeTabOfAnotherScreenBringsTheMainScreenBackAtItsFirstPage() throws Exception {
		ActivityController<SlidableMainActivity> controller = launch();
		SlidableMainActivity activity = controller.get();
		TestServer.await(() -> activity.mainViewGroup != null);
		activity.mainViewGroup.setCurrentIndex(3);
		// A new intent with firstPage true turns the same instance back to page 0.
		controller.newIntent(new Intent(activity, SlidableMainActivity.class).putExtra("firstPage", true));
		assertEquals(0, activity.mainViewGroup.getCurrentIndex());
	}
}
