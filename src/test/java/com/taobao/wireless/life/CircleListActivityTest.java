/*
 * Drives the circle list screen under Robolectric against the stub server that
 * `TestServer.reset()` prepares before each test. `start` builds the activity from the same intent
 * the tab bar sends, and `open` also waits until the first page has loaded and the loader has
 * stopped. `shown` and `row` read rows by scrolling the list so each position is laid out.
 * `published` appends a thread straight into the server's data, and `drag` feeds a synthetic touch
 * gesture, so a test can then trigger a refresh or the next page and wait for the list to settle.
 * The helpers are package-visible and are reused by the other screen tests.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.text;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.wireless.life.market.model.MarketEntry;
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

import java.util.ArrayList;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CircleListActivityTest {
	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test starts from the state `reset()` sets up rather than
		// from what an earlier test left behind.
		TestServer.reset();
	}

	/** The circle tab as the tab bar opens it. */
	private static ActivityController<CircleListActivity> start() {
		// The `firstPage` extra and `CLEAR_TOP` match how the tab bar opens this screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleListActivity.class)
				.putExtra("firstPage", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return Robolectric.buildActivity(CircleListActivity.class, intent).setup();
	}

	/** The circle tab once its first page has loaded. */
	static ActivityController<CircleListActivity> open() {
		ActivityController<CircleListActivity> list = start();
		// Both conditions are needed: the row texts read afterwards are final only once the first
		// load is marked done and the loader task has stopped.
		TestServer.await(() -> list.get().hasLoaded && !list.get().threadListLoader.isRunning());
		return list;
	}

	/** The texts of the list's rows, scrolled through from the top. */
	static ArrayList<String> shown(CircleListActivity activity) {
		ArrayList<String> texts = new ArrayList<>();
		// Position 0 is the pull header and the last `getFooterViewsCount()` positions are
		// footers, so only thread rows are read; for example, 4 threads plus one footer give a
		// count of 6, and `i` runs from 1 to 4.
		for (int i = 1; i < activity.refreshableList.getCount() - activity.refreshableList.getFooterViewsCount(); i++) {
			texts.add(text(row(activity, i), R.id.post_content));
		}
		return texts;
	}

	/** The list scrolled to the row at that position (the pull header is 0), as shown. */
	static View row(CircleListActivity activity, int position) {
		activity.refreshableList.setSelection(position);
		// Idling the main looper lets the list lay out after `setSelection`; `getChildAt` is
		// relative to the first visible position, hence the subtraction.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return activity.refreshableList.getChildAt(position - activity.refreshableList.getFirstVisiblePosition());
	}

	@Test
	public void listShowsThreadsNewestFirstAndOpensThreadPictureAuthor() throws Exception {
		CircleListActivity activity = open().get();
		// The four seeded threads are expected newest first.
		assertEquals("[请问店里的衣服什么时候上新？, 本周推荐这条碎花裙，夏天穿很清爽, 今天收到的连衣裙，晒一下实物图, "
				+ "新店开张，欢迎大家来圈子里聊聊喜欢的宝贝！]", shown(activity).toString());
		// Row 3 is the thread whose id is 2, as the `viewbean` check below asserts.
		View shown = row(activity, 3);
		assertEquals("小买家", text(shown, R.id.post_author_name));
		shown.performClick();
		// A row click starts the thread screen for a result, while the picture and author clicks
		// below use a plain start.
		Intent thread = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CircleItemActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(2L, ((MarketEntry) thread.getSerializableExtra("viewbean")).threadId);

		shown.findViewById(R.id.post_picture).performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
		// Only the path suffix is compared, because the URL begins with the stub server's base
		// address.
		assertTrue(((ArrayList) viewer.getSerializableExtra("pic_urls")).get(0).toString().endsWith("/img/circle_show1_600x450.jpg"));

		shown.findViewById(R.id.post_author_icon).performClick();
		Intent author = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserCircleListActivity.class.getName(), author.getComponent().getClassName());
		assertEquals("10001", author.getStringExtra("list_author_id"));
	}

	/** A thread of another user, as if published meanwhile. */
	static void published(long threadId, String content) throws Exception {
		// The thread goes only into the server's in-memory "threads" array, so the screen shows it
		// only after it reloads; author 10002 is not the logged-in buyer 10001.
		TestServer.get().data.getJSONArray("threads").put(new JSONObject().put("threadId", threadId).put("groupId", 1)
				.put("authorId", "10002").put("content", content).put("createTime", "2012-07-01 08:00:00")
				.put("replies", new JSONArray()));
	}

	private static void touch(View view, int action, float y) {
		// The x coordinate stays at 100, so only the vertical position changes across a gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	/** A finger drawn over the view from one height to another. */
	static void drag(View view, int fromY, int toY) {
		touch(view, MotionEvent.ACTION_DOWN, fromY);
		// Ten evenly spaced moves in integer steps; for example, 100 to 400 gives 130, 160, and so
		// on up to 400.
		for (int i = 1; i <= 10; i++) {
			touch(view, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 10);
		}
		touch(view, MotionEvent.ACTION_UP, toY);
	}

	@Test
	public void refreshButtonAndPullToRefreshShowNewThreads() throws Exception {
		CircleListActivity activity = open().get();
		published(5, "刷新按钮之后看到的新帖");
		activity.findViewById(R.id.title_event_right).performClick();
		// Five rows means the four seeded threads plus the one just published.
		TestServer.await(() -> shown(activity).size() == 5);
		assertEquals("刷新按钮之后看到的新帖", shown(activity).get(0));

		published(6, "下拉之后看到的新帖");
		// Scrolling to the first row puts the list at its top, so the downward drag below acts as
		// a pull-to-refresh.
		row(activity, 1);
		drag(activity.refreshableList, 100, 400);
		TestServer.await(() -> !activity.threadListLoader.isRunning() && shown(activity).size() == 6);
		assertEquals("下拉之后看到的新帖", shown(activity).get(0));
	}

	@Test
	public void nextPageLoadsAtTheListEnd() throws Exception {
		// 56 extra threads make 60 in all with the four seeded ones, more than the 50 the first
		// page holds.
		for (int i = 5; i <= 60; i++) {
			published(i, "帖子" + i);
		}
		CircleListActivity activity = open().get();
		assertEquals(50, activity.listAdapter.getCount());
		row(activity, 50);
		// Dragging upward from the 50th row reaches the list end, which loads the remaining 10
		// threads.
		drag(activity.refreshableList, 300, 100);
		TestServer.await(() -> !activity.threadListLoader.isRunning() && activity.listAdapter.getCount() == 60);
		ArrayList<String> texts = shown(activity);
		assertEquals("帖子60", texts.get(0));
		assertEquals("新店开张，欢迎大家来圈子里聊聊喜欢的宝贝！", texts.get(59));
		// Once every thread is loaded, the footer shows the no-more hint instead of a spinner.
		assertEquals("亲，已经没有了哦！", text(activity.footerView, R.id.progress_hint_text));
	}

	@Test
	public void emptyListButtonAndPublishButtonOpenTheNewPostAfterLogin() throws Exception {
		// An empty threads array makes row 1 the empty-state view with its own button, and hides
		// the left title button.
		TestServer.get().data.put("threads", new JSONArray());
		CircleListActivity activity = open().get();
		assertEquals(View.GONE, activity.findViewById(R.id.title_event_left).getVisibility());
		row(activity, 1).findViewById(R.id.error_btn_single).performClick();
		Intent loginIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		// The server login happens before `RESULT_OK` is delivered, so the screen continues
		// straight on to the new-post screen.
		TestServer.login("buyer", "123456");
		shadowOf(activity).receiveResult(loginIntent, android.app.Activity.RESULT_OK, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(CircleNewPostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		published(1, "有了帖子之后标题栏有发表按钮");
		activity.findViewById(R.id.title_event_right).performClick();
		// The left title (publish) button becomes visible only after a reload finds threads.
		TestServer.await(() -> activity.findViewById(R.id.title_event_left).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.title_event_left).performClick();
		assertEquals(CircleNewPostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedLoadShowsReloadAndNetworkSettings() throws Exception {
		// With the server stopped, the first load fails; `start` is used because `open` would wait
		// for a load that never completes.
		TestServer.stop();
		CircleListActivity activity = start().get();
		TestServer.await(() -> activity.findViewById(R.id.error_btn_layout) != null);
		// `get()` is called before the reload; the final assertion shows that the reload then
		// reaches the server.
		TestServer.get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.error_btn_layout).getVisibility());
		activity.findViewById(R.id.error_btn2).performClick();
		// The second error button opens the wireless settings, and the first reloads the list.
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		activity.findViewById(R.id.error_btn1).performClick();
		TestServer.await(() -> activity.hasLoaded);
		assertEquals(4, shown(activity).size());
	}
}
