/*
 * Robolectric tests of the circle thread screen, which is opened from a row of the circle list and
 * runs against a stub server. The helpers open a thread and wait for its replies, read back the
 * rows on screen, and read the replies the server holds. The tests cover replying, input limits
 * and login, deleting by the author, the back-press prompt for a draft, paging of replies, and
 * replying to a thread removed on the server.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.wireless.life.view.CirclePostView;
import com.taobao.wireless.wht.chuangyijie.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CircleItemActivityTest {
	/**
	 * list and opened are kept from the latest open() so that a test can return the thread's
	 * result to the list that started it.
	 */
	private ActivityController<CircleListActivity> list;
	private Intent opened;

	@Before
	public void setUp() throws Exception {
		TestServer.reset();
	}

	/** The thread at that row of the circle list, opened by a tap, once its replies have loaded. */
	private CircleItemActivity open(int row) {
		list = CircleListActivityTest.open();
		CircleListActivityTest.row(list.get(), row).performClick();
		// The thread is started for a result, which lets the list hear about a deletion.
		opened = shadowOf(list.get()).getNextStartedActivityForResult().intent;
		CircleItemActivity thread = Robolectric.buildActivity(CircleItemActivity.class, opened).setup().get();
		// Replies load in the background, so the screen is only returned once its reply loader has
		// stopped.
		TestServer.await(() -> !thread.replyPageLoader.isRunning());
		return thread;
	}

	/** The texts of the thread screen's rows: the post first, then the replies. */
	private static ArrayList<String> shown(CircleItemActivity thread) {
		ArrayList<String> texts = new ArrayList<>();
		for (int i = 0; i < thread.adapter.getCount(); i++) {
			// Only laid-out rows exist as children, so each position is scrolled into view and the
			// looper is run before reading it. The child index is taken relative to the first
			// visible position.
			thread.listView.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
			View row = thread.listView.getChildAt(i - thread.listView.getFirstVisiblePosition());
			// The first row is a CirclePostView that holds the post text. The other rows hold
			// reply text.
			texts.add(((TextView) row.findViewById(row instanceof CirclePostView ? R.id.post_content : R.id.post_reply_content))
					.getText().toString());
		}
		return texts;
	}

	/** The replies the server holds for that thread, null once it is gone. */
	private static JSONArray replies(long threadId) {
		// A null result means that no thread with that id is left, which the deletion test checks
		// for.
		JSONArray threads = TestServer.get().data.optJSONArray("threads");
		for (int i = 0; i < threads.length(); i++) {
			if (threads.optJSONObject(i).optLong("threadId") == threadId) {
				return threads.optJSONObject(i).optJSONArray("replies");
			}
		}
		return null;
	}

	/**
	 * Setting the text goes through the field's text listeners, so the input limit and its hint
	 * react just as they would to typing.
	 */
	private static void type(CircleItemActivity thread, String text) {
		((EditText) thread.findViewById(R.id.input_edit_text)).setText(text);
	}

	@Test
	public void threadShowsItsRepliesAndAReplyIsSentThenShown() throws Exception {
		TestServer.login("buyer", "123456");
		// Row 4 of the list opens thread 1. The screen shows the post followed by its two replies.
		CircleItemActivity thread = open(4);
		assertEquals("[新店开张，欢迎大家来圈子里聊聊喜欢的宝贝！, 恭喜开张！, 谢谢支持，常来逛逛哦]", shown(thread).toString());
		// The buyer did not write this thread, so the delete button in the title bar is hidden.
		assertEquals(View.GONE, thread.findViewById(R.id.title_event_right).getVisibility());

		type(thread, "什么时候有优惠活动？");
		thread.findViewById(R.id.input_submit_button).performClick();
		assertEquals("提交中...", shadowOf(thread.progressDialog).getMessage().toString());
		// The progress dialog is cleared and the replies are reloaded after the post, so the test
		// waits for both before checking.
		TestServer.await(() -> thread.progressDialog == null && !thread.replyPageLoader.isRunning());
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		// The new reply is stored under the id of the logged-in buyer, "10001", and is shown as
		// the fourth row.
		assertEquals("10001", replies(1).getJSONObject(2).getString("replyUserId"));
		assertEquals("什么时候有优惠活动？", shown(thread).get(3));
		assertEquals("", TestServer.text(thread, R.id.input_edit_text));
	}

	@Test
	public void replyAsksForLoginAndHoldsAtMost140Characters() throws Exception {
		CircleItemActivity thread = open(1);
		thread.findViewById(R.id.input_submit_button).performClick();
		// Submitting with an empty input shows the "say something" toast and sends nothing.
		assertEquals("亲，说点什么吧！", ShadowToast.getTextOfLatestToast());
		type(thread, new String(new char[150]).replace('\0', '回'));
		// A 150-character entry is cut to 140 with a toast, and the counter hint shows 140/140.
		assertEquals("亲，只能输入140个字哦！", ShadowToast.getTextOfLatestToast());
		assertEquals("140/140", TestServer.text(thread, R.id.input_limit_hint));

		thread.findViewById(R.id.input_submit_button).performClick();
		// Without a login, submitting opens LoginActivity for a result and sends nothing yet.
		Intent login = shadowOf(thread).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(0, replies(4).length());
		TestServer.login("seller", "654321");
		// Returning RESULT_OK from the login resends the pending reply, which arrives with its
		// full 140 characters.
		shadowOf(thread).receiveResult(login, Activity.RESULT_OK, null);
		TestServer.await(() -> thread.progressDialog == null && replies(4).length() == 1);
		assertEquals(140, replies(4).getJSONObject(0).getString("content").length());
	}

	@Test
	public void onlyTheAuthorDeletesAfterAConfirmAndTheListDropsIt() throws Exception {
		TestServer.login("seller", "654321");
		// Row 1 opens thread 4. The seller did not write it, so no delete button is shown.
		CircleItemActivity other = open(1);
		assertEquals(View.GONE, other.findViewById(R.id.title_event_right).getVisibility());

		CircleItemActivity own = open(4);
		own.findViewById(R.id.title_event_right).performClick();
		// Tapping delete only asks for confirmation, so the thread still holds its two replies at
		// this point.
		assertEquals(2, replies(1).length());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.await(own::isFinishing);
		assertNull(replies(1));
		// The thread screen's result is passed back to the list, which then drops the deleted
		// thread without reloading and leaves three rows.
		shadowOf(list.get()).receiveResult(opened, shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
		assertEquals(3, CircleListActivityTest.shown(list.get()).size());
		assertFalse(CircleListActivityTest.shown(list.get()).contains("新店开张，欢迎大家来圈子里聊聊喜欢的宝贝！"));
	}

	@Test
	public void backWithADraftAsksBeforeDiscarding() throws Exception {
		CircleItemActivity thread = open(1);
		type(thread, "写了一半");
		thread.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("亲，是否放弃所输内容？", shadowOf(ask).getMessage().toString());
		// The negative button keeps both the draft and the screen.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing() || thread.isFinishing());
		// The title bar's back button asks the same question, and confirming with the positive
		// button finishes the screen.
		thread.findViewById(R.id.title_event_left).performClick();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(thread.isFinishing());

		CircleItemActivity empty = open(1);
		// With an empty input, back finishes the screen without asking.
		empty.onBackPressed();
		assertTrue(empty.isFinishing());
	}

	@Test
	public void repliesArePagedAtTheListEnd() throws Exception {
		for (int i = 1; i <= 60; i++) {
			// Sixty replies are added to thread 4. The first one has an empty createTime, so it
			// has no date to show.
			replies(4).put(new org.json.JSONObject().put("replyId", i).put("replyUserId", "10002").put("content", "回复" + i)
					.put("createTime", i == 1 ? "" : "2012-06-05 08:00:00"));
		}
		CircleItemActivity thread = open(1);
		// The first page holds the post plus 50 replies, which is 51 rows, and the footer invites
		// the user to load more.
		assertEquals(51, thread.adapter.getCount());
		assertEquals("上拉加载下一页...", TestServer.text(thread.footerView, R.id.progress_hint_text));
		// rows reused while the list scrolls past the reply without a date show the dates they hold next
		for (int row = 2; row < 10; row++) {
			thread.listView.setSelection(row);
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < thread.listView.getChildCount(); i++) {
				assertTrue(thread.listView.getChildAt(i).findViewById(R.id.post_reply_date_time).isShown());
			}
		}
		thread.listView.setSelection(51);
		shadowOf(Looper.getMainLooper()).idle();
		// Dragging up at the last row loads the next page of 10 replies, which makes 61 rows.
		CircleListActivityTest.drag(thread.listView, 300, 100);
		TestServer.await(() -> !thread.replyPageLoader.isRunning() && thread.adapter.getCount() == 61);
		assertEquals("回复60", shown(thread).get(60));
		// After the last page the footer is removed, so no further load is offered.
		assertEquals(0, thread.listView.getFooterViewsCount());
	}

	@Test
	public void replyToAThreadDeletedMeanwhileShowsTheServerMessage() throws Exception {
		TestServer.login("buyer", "123456");
		CircleItemActivity thread = open(1);
		// An entry is removed from the server's threads while the screen is still open.
		TestServer.get().data.getJSONArray("threads").remove(3);
		type(thread, "还在吗？");
		thread.findViewById(R.id.input_submit_button).performClick();
		TestServer.await(() -> thread.progressDialog == null);
		// The server's message is shown as a toast, and the typed text stays in the input so it is
		// not lost.
		assertEquals("亲，此帖子已被删除！", ShadowToast.getTextOfLatestToast());
		assertEquals("还在吗？", TestServer.text(thread, R.id.input_edit_text));
	}
}
