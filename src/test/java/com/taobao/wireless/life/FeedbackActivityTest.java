/*
 * Tests the feedback screen against the stub server. `send` fills the content field and taps the
 * title button; the tests then read either what the server recorded under "feedbacks" or the
 * latest toast. One test checks the fields sent and that the page closes. The other checks the
 * blank and too-short refusals, and a failed send with the server stopped.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.taobao.wireless.wht.chuangyijie.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	private StubServer server;
	private FeedbackActivity feedback;

	@Before
	public void setUp() throws Exception {
		server = TestServer.reset();
		feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
	}

	private void send(String content) {
		((EditText) feedback.findViewById(R.id.feedback_content)).setText(content);
		feedback.findViewById(R.id.title_event_right).performClick();
	}

	@Test
	public void feedbackIsSentThenThePageCloses() throws Exception {
		((EditText) feedback.findViewById(R.id.feedback_phone)).setText("13800000000");
		// The surrounding spaces are trimmed before sending, as the `feedback` check below shows.
		send("  the list is slow  ");
		TestServer.await(() -> server.data.has("feedbacks"));
		JSONArray held = server.data.getJSONArray("feedbacks");
		assertEquals(1, held.length());
		JSONObject entry = held.getJSONObject(0);
		assertEquals("the list is slow", entry.getString("feedback"));
		assertEquals("13800000000", entry.getString("contact_info"));
		// `wangwang` is sent as an empty string because that field is never filled.
		assertEquals("", entry.getString("wangwang"));
		assertEquals(feedback.getString(R.string.category), entry.getString("fpoint"));
		TestServer.await(() -> feedback.isFinishing());
	}

	@Test
	public void feedbackUnderFiveCharactersIsRefusedWithoutARequestAndAFailedSendKeepsThePage() throws Exception {
		send("   ");
		assertEquals("请输入您的意见或建议。", ShadowToast.getTextOfLatestToast());
		// " abcd " trims to four characters, one short of the five required.
		send(" abcd ");
		assertEquals("内容不要少于5个字符哦。", ShadowToast.getTextOfLatestToast());
		// Waiting for background tasks first ensures that a request started by mistake would
		// already have reached the server.
		TestServer.awaitTasks();
		assertFalse(server.data.has("feedbacks"));

		TestServer.stop();
		// Long enough to pass the five-character check, so the failure comes from the stopped
		// server.
		send("no server " + System.nanoTime());
		TestServer.await(() -> "反馈失败,请检测您的网络设置。".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(feedback.sendingDialog.isShowing());
		assertFalse(feedback.isFinishing());
	}
}
