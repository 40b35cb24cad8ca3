/*
 * Inserts one message row through the app's content provider and starts the message home screen
 * under Robolectric. It checks that the tab host holds two tabs, tagged "action" and "notify",
 * with the expected indicator labels, and that "action" is selected first. Each tab's content
 * intent is then started as a message list screen, and both lists must show the single inserted
 * row. TestServer.reset runs before each test.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.widget.TabHost;
import android.widget.TextView;

import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.wht.chuangyijie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MessageHomeActivityTest {
	@Before
	public void setUp() throws Exception {
		TestServer.reset();
	}

	/**
	 * Reads a tab's label from the TextView with id tab_discription inside the indicator view that
	 * ShadowTabHost keeps for the spec. If the indicator has no such view, getText throws a
	 * NullPointerException.
	 */
	private static String label(TabHost.TabSpec tab) {
		return ((TextView) shadowOf(tab).getIndicatorAsView().findViewById(R.id.tab_discription)).getText().toString();
	}

	@Test
	public void messageHomeHasItsTwoTabsEachListingTheMessages() throws Exception {
		// The column names must match what the provider accepts for messageUri. One row is enough
		// because each list is expected to hold exactly one child.
		ContentValues message = new ContentValues();
		message.put("message_id", 7);
		message.put("message_title", "new arrivals");
		message.put("status", 0);
		message.put("create_time", 0L);
		RuntimeEnvironment.getApplication().getContentResolver().insert(TbWirelessDataProvider.messageUri, message);

		MessageHomeActivity home = Robolectric.buildActivity(MessageHomeActivity.class).setup().get();
		// Robolectric's TabHost keeps the tab specs instead of showing them: each tab is read from its spec
		ShadowTabHost tabs = shadowOf((TabHost) home.findViewById(R.id.tabhost));
		TabHost.TabSpec action = tabs.getSpecByTag("action");
		TabHost.TabSpec notify = tabs.getSpecByTag("notify");
		assertEquals("\u6d3b\u52a8\u4fc3\u9500", label(action));
		assertEquals("\u7cfb\u7edf\u901a\u77e5", label(notify));
		// The first tab must already be the current one when the screen opens, with no tab change
		// made by the test.
		assertEquals(action, tabs.getCurrentTabSpec());
		// Each tab's content intent is started as its own MessageListActivity. Both read the same
		// stored row, so each list is expected to contain it as its only child.
		for (TabHost.TabSpec tab : new TabHost.TabSpec[] { action, notify }) {
			MessageListActivity list = Robolectric
					.buildActivity(MessageListActivity.class, shadowOf(tab).getContentAsIntent()).setup().get();
			assertEquals(1, list.messageContainer.getChildCount());
			assertEquals("new arrivals",
					((TextView) list.messageContainer.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
		}
	}
}
