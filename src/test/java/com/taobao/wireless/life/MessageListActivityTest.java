/*
 * Exercises the message list screen against messages fetched by polling a stub server. setUp
 * resets the server and starts polling, and each test calls LocalServiceTest.poll before opening
 * the list so that stored messages exist. The helpers find the row container msg_layout, a row's
 * unread flag visibility and the title bar's right button, which is looked up by resource name
 * rather than through R.id. The first test checks order, content, read marking and the detail
 * launch; the second walks edit mode through deleting every row down to the empty page, checking
 * the provider along the way.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.TestServer.text;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.android.message.LocalServiceTest;
import com.taobao.wireless.android.message.MessageBean;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.wht.chuangyijie.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		LocalServiceTest.startPolling();
	}

	private static MessageListActivity open() {
		return Robolectric.buildActivity(MessageListActivity.class).setup().get();
	}

	private static LinearLayout rows(MessageListActivity list) {
		return (LinearLayout) list.findViewById(R.id.msg_layout);
	}

	private static int unreadFlag(MessageListActivity list, int row) {
		return rows(list).getChildAt(row).findViewById(R.id.unread_flag).getVisibility();
	}

	private static View rightButton(MessageListActivity list) {
		// title_event_right is resolved with getIdentifier at run time in the app's own package,
		// because the test refers to it by name only.
		return list.findViewById(list.getResources().getIdentifier("title_event_right", "id", list.getPackageName()));
	}

	@Test
	public void listShowsMessagesNewestFirstAndATapMarksItReadAndOpensIt() throws Exception {
		// Polling before opening fills the provider, so the list reads three rows, newest first.
		LocalServiceTest.poll();
		MessageListActivity list = open();
		// The notification manager must hold no notifications once the list is open.
		assertEquals(0, shadowOf((NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertEquals(3, rows(list).getChildCount());
		assertEquals("女装专场", text(rows(list).getChildAt(0), R.id.title_text));
		assertEquals("碎花雪纺连衣裙到货了。", text(rows(list).getChildAt(1), R.id.msg_content));
		// The last row's date is compared with today's date in the same yyyy-MM-dd pattern, so the
		// expected value depends on the clock when the test runs.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(rows(list).getChildAt(2), R.id.update_time));
		assertEquals(View.VISIBLE, unreadFlag(list, 1));

		// Tapping row 1 starts MessagePageActivity with the message as the Parcelable extra
		// "_message_item", whose id is "2". It also hides that row's unread flag at once.
		rows(list).getChildAt(1).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(MessagePageActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", ((MessageBean) detail.getParcelableExtra("_message_item")).getId());
		assertEquals(View.INVISIBLE, unreadFlag(list, 1));

		// opened again, the read one stays read
		list = open();
		assertEquals(View.VISIBLE, unreadFlag(list, 0));
		assertEquals(View.INVISIBLE, unreadFlag(list, 1));
	}

	@Test
	public void editModeDeletesRowsUntilTheEmptyPage() throws Exception {
		// Before any poll the provider is empty, so the page shows the error_desc text and has no
		// msg_layout at all.
		MessageListActivity list = open();
		assertEquals("亲，你还没有收到消息呢", ((TextView) list.findViewById(R.id.error_desc)).getText().toString());
		assertNull(list.findViewById(R.id.msg_layout));

		LocalServiceTest.poll();
		list = open();
		// The left title button is looked up by name like the right one. It hides in edit mode and
		// comes back when edit mode is left.
		View left = list.findViewById(list.getResources().getIdentifier("title_event_left", "id", list.getPackageName()));
		// The first press of the right button enters edit mode: each row gets a visible
		// disable_layout overlay and is disabled.
		rightButton(list).performClick();
		assertEquals(View.VISIBLE, rows(list).getChildAt(0).findViewById(R.id.disable_layout).getVisibility());
		assertFalse(rows(list).getChildAt(0).isEnabled());
		assertEquals(View.GONE, left.getVisibility());
		// Deleting the first (newest) row removes it from the view and removes message_id 3 from
		// the provider, leaving two rows with the next message on top.
		rows(list).getChildAt(0).findViewById(R.id.delete_action).performClick();
		assertEquals(2, rows(list).getChildCount());
		assertEquals("连衣裙上新", text(rows(list).getChildAt(0), R.id.title_text));
		try (Cursor c = list.getContentResolver().query(TbWirelessDataProvider.messageUri, null, "message_id=3", null, null)) {
			assertEquals(0, c.getCount());
		}

		// leaving edit mode enables the rows again
		rightButton(list).performClick();
		assertEquals(View.INVISIBLE, rows(list).getChildAt(0).findViewById(R.id.disable_layout).getVisibility());
		assertEquals(View.VISIBLE, left.getVisibility());

		// The third press enters edit mode again. Two deletes on row 0 remove the remaining two
		// rows, because after each delete the next row moves up to index 0.
		rightButton(list).performClick();
		rows(list).getChildAt(0).findViewById(R.id.delete_action).performClick();
		rows(list).getChildAt(0).findViewById(R.id.delete_action).performClick();
		// With no rows left, the empty page returns, the right button is GONE and the left one is
		// visible. The provider query then returns no rows.
		assertEquals("亲，你还没有收到消息呢", ((TextView) list.findViewById(R.id.error_desc)).getText().toString());
		assertEquals(View.GONE, rightButton(list).getVisibility());
		assertEquals(View.VISIBLE, left.getVisibility());
		try (Cursor c = list.getContentResolver().query(TbWirelessDataProvider.messageUri, null, null, null, null)) {
			assertEquals(0, c.getCount());
		}
	}
}
