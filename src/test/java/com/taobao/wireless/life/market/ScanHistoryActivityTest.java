/*
 * Tests the browsing-history screen under Robolectric. Each test writes history rows straight into
 * the app's provider, builds ScanHistoryActivity, and then checks what it shows and what its
 * buttons do. The checks cover the item list and a tap that opens an item, the cap on how many
 * rows the list shows, clearing after a confirm dialog, and the empty state that leads back to the
 * main screen.
 */
package com.taobao.wireless.life.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.SlidableMainActivity;
import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.wht.chuangyijie.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ScanHistoryActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Each test starts from the server's data file, with no signed-in session and no requests
		// left over from an earlier test.
		server = TestServer.reset();
	}

	/** Rows as the item page writes them when an item is seen (the last one seen is the newest). */
	private static void see(int count) {
		// With see(3), ids are 20001 to 20003, prices ¥1.00 to ¥3.00 and update times 1001 to
		// 1003, so the last row written has the largest time.
		for (int i = 1; i <= count; i++) {
			ContentValues values = new ContentValues();
			values.put("commodity_id", Long.valueOf(20000 + i));
			values.put("commodity_pic", TestServer.get().base() + "/img/h" + i + "_160x160.jpg");
			values.put("commodity_price", "¥" + i + ".00");
			values.put("update_time", Long.valueOf(1000L + i));
			// The rows are written before the activity is built, so the screen finds them when it
			// loads during setup().
			RuntimeEnvironment.getApplication().getContentResolver().insert(TbWirelessDataProvider.HISTORY_URI, values);
		}
	}

	/** The item views the screen shows, in the order it laid them out. */
	private static List<View> itemViews(ScanHistoryActivity activity) {
		// Only children of the scroll view's first child that are tagged with a PageItem count as
		// items, so other views laid out there are skipped.
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scroll_view)).getChildAt(0);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getTag() instanceof PageItem) {
				views.add(content.getChildAt(i));
			}
		}
		return views;
	}

	@Test
	public void historyShowsTheItemsSeenAndATapOpensOne() throws Exception {
		see(3);
		ScanHistoryActivity activity = Robolectric.buildActivity(ScanHistoryActivity.class).setup().get();
		List<View> views = itemViews(activity);
		assertEquals(3, views.size());
		// The first view is the newest row: with see(3), item 20003 has time 1003, so it shows
		// ¥3.00.
		assertEquals("¥3.00", ((TextView) views.get(0).findViewById(R.id.text)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.error_view).getVisibility());

		views.get(0).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommodityInforActivity.class.getName(), started.getComponent().getClassName());
		// The tap passes the item's id as the request's num_iid, so tapping the first view opens
		// 20003.
		assertEquals("20003", ((BizRequest) started.getParcelableExtra("request")).getParam("num_iid"));
	}

	@Test
	public void historyKeepsAtMostAHundredAndIsClearedAfterAConfirm() throws Exception {
		see(105);
		ScanHistoryActivity activity = Robolectric.buildActivity(ScanHistoryActivity.class).setup().get();
		// 105 rows are stored, but the adapter holds 100.
		assertEquals(100, activity.adapter.getItemCount());

		activity.findViewById(R.id.title_event_right).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The looper is run so that work the dialog's button posts finishes before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button clears nothing, so the empty-state view stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.error_view).getVisibility());

		activity.findViewById(R.id.title_event_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已清空所有浏览记录!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
		Cursor rows = activity.getContentResolver().query(TbWirelessDataProvider.HISTORY_URI, null, null, null, null);
		// The confirmed clear empties the provider's history table itself, not only the list on
		// screen.
		assertEquals(0, rows.getCount());
		rows.close();
	}

	@Test
	public void emptyHistoryLeadsBackToTheMainScreen() throws Exception {
		ScanHistoryActivity activity = Robolectric.buildActivity(ScanHistoryActivity.class).setup().get();
		// With no rows written, the empty-state view shows and the clear button in the title is
		// hidden.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.title_event_right).getVisibility());

		activity.findViewById(R.id.error_btn_single).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(SlidableMainActivity.class.getName(), home.getComponent().getClassName());
		// Coming home clears the activities above the main screen, and the firstPage extra asks it
		// for its first page.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(home.getBooleanExtra("firstPage", false));
	}
}
