/*
 * Checks the message detail screen reached by tapping a row in the message list. setUp resets the
 * stub server and polls once, so the list holds the stub's messages newest first. open builds the
 * list, taps a row and starts the recorded intent as MessagePageActivity; followLink taps msg_link
 * and returns the next started intent. The tests check the shown fields, that the link type
 * selects WebViewActivity, CommodityInforActivity or CommodityListActivity with the matching
 * extras, that a signed-in session id appears once in the loaded URL, and that an empty link hides
 * the link button.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.android.message.LocalServiceTest;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.CommodityListActivity;
import com.taobao.wireless.wht.chuangyijie.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MessagePageActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.reset();
		LocalServiceTest.startPolling();
		LocalServiceTest.poll();
	}

	/** The detail of a row of the message list (newest first), opened by tapping it. */
	private static MessagePageActivity open(int row) {
		// A fresh list is built on each call, so its rows reflect whatever has been polled up to
		// that moment.
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		((LinearLayout) list.findViewById(R.id.msg_layout)).getChildAt(row).performClick();
		// Robolectric only records the intent the list started. The recorded intent is then
		// replayed to build the detail page.
		return Robolectric.buildActivity(MessagePageActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	private static Intent followLink(MessagePageActivity page) {
		page.findViewById(R.id.msg_link).performClick();
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void detailShowsTheMessageAndItsLinkOpensAWebPage() throws Exception {
		// Row 2 is the oldest of the three polled messages. Its link points at help.htm on the
		// stub server and opens a web page titled with the message title.
		MessagePageActivity page = open(2);
		assertEquals("新店开张", ((TextView) page.findViewById(R.id.message_title)).getText().toString());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) page.findViewById(R.id.update_time)).getText().toString());
		assertEquals("全场宝贝包邮三天，快来看看吧。", ((TextView) page.findViewById(R.id.msg_content)).getText().toString());
		Intent web = followLink(page);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.base() + "/help.htm", web.getStringExtra("url"));
		assertEquals("新店开张", web.getStringExtra("title"));

		// signed in: the session goes along once
		TestServer.login("buyer", "123456");
		// After login the page is opened again from the list. The web view's last loaded URL is
		// split on the sid parameter, and with limit -1 the number of pieces is one more than the
		// number of matches. For example, "a?sid=X" splits into "a?" and "", which gives length 2
		// and a count of 1.
		WebViewActivity opened = Robolectric.buildActivity(WebViewActivity.class, followLink(open(2))).setup().get();
		String url = shadowOf(((WebView) opened.findViewById(R.id.web_view))).getLastLoadedUrl();
		assertEquals(1, url.split("sid=" + UserSession.sid, -1).length - 1);
	}

	@Test
	public void itemAndItemListLinksOpenTheirScreensWithTheLinkParams() throws Exception {
		// Row 1 carries an item link. It opens CommodityInforActivity with a BizRequest whose
		// num_iid is 10001.
		Intent item = followLink(open(1));
		assertEquals(CommodityInforActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("10001", ((BizRequest) item.getParcelableExtra("request")).getParam("num_iid"));

		// Row 0 carries a list link. Its BizRequest has action searchItems, cid 100 and page_no 1,
		// and the message title goes along as the screen title.
		Intent search = followLink(open(0));
		assertEquals(CommodityListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("女装专场", search.getStringExtra("title"));
		BizRequest request = search.getParcelableExtra("request");
		assertEquals("searchItems", request.getParam("action"));
		assertEquals("100", request.getParam("cid"));
		assertEquals("1", request.getParam("page_no"));
	}

	@Test
	public void aMessageWithoutLinkHasNoLinkButton() throws Exception {
		// A fourth message with an empty linktype and link is appended to the stub's data. After
		// the next poll it is the newest, so it sits at row 0.
		server.data.getJSONArray("messages").put(new JSONObject().put("id", "4").put("title", "公告").put("content", "")
				.put("messageData", new JSONObject().put("linktype", "").put("link", "")));
		LocalServiceTest.poll();
		assertEquals(View.GONE, open(0).findViewById(R.id.msg_link).getVisibility());
	}
}
