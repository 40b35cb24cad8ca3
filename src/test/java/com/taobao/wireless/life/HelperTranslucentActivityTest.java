/*
 * Tests the translucent help overlay. `open` starts it for a result from a given activity and
 * builds it from the recorded intent; `image` reads the first child of the content view. The
 * `pagekey` extra selects which help drawable is shown. A touch finishes the overlay and stores
 * that key as true in the "user_help_sp_file" preferences. Pressing back on the main page's
 * overlay makes the main activity finish once the result is handed back to it.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.wireless.wht.chuangyijie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HelperTranslucentActivityTest {
	@Before
	public void setUp() throws Exception {
		TestServer.reset();
	}

	private static HelperTranslucentActivity open(Activity from, String pagekey) {
		Intent intent = new Intent(from, HelperTranslucentActivity.class).putExtra("pagekey", pagekey);
		// nothing in the app starts the overlay: this stands in for its caller, which gets the result
		from.startActivityForResult(intent, 0);
		// The overlay is built from the intent that `startActivityForResult` recorded, so
		// `receiveResult` can later route its result to the caller.
		return Robolectric.buildActivity(HelperTranslucentActivity.class,
				shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
	}

	private static ImageView image(Activity help) {
		// The overlay's image is the first child of the platform content view.
		return (ImageView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void helpShowsThePagesImageAndATouchDismissesAndRecordsIt() throws Exception {
		Activity from = Robolectric.setupActivity(Activity.class);
		HelperTranslucentActivity help = open(from, "commodity_info_help_have_shown");
		ImageView view = image(help);
		// `getCreatedFromResId` tells which drawable resource each page key loaded.
		assertEquals(R.drawable.help_page_detail, shadowOf(view.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.help_page_home,
				shadowOf(image(open(from, "main_page_help_have_shown")).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.help_page_pindao,
				shadowOf(image(open(from, "refreshable_view_help_have_shown")).getDrawable()).getCreatedFromResId());

		long now = SystemClock.uptimeMillis();
		// A single `ACTION_DOWN` is enough to dismiss the overlay.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(help.isFinishing());
		// The page key is written as true, recording that this help page has been shown.
		assertTrue(help.getSharedPreferences("user_help_sp_file", 0).getBoolean("commodity_info_help_have_shown", false));
	}

	@Test
	public void backOnTheMainPagesHelpEndsTheMainScreen() throws Exception {
		SlidableMainActivity main = Robolectric.buildActivity(SlidableMainActivity.class).setup().get();
		ShadowActivity shadowMain = shadowOf(main);

		HelperTranslucentActivity other = open(main, "commodity_info_help_have_shown");
		other.onBackPressed();
		// Back on any other page's help returns `RESULT_CANCELED`, and the main screen stays open.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
		shadowMain.receiveResult(other.getIntent(), shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
		assertFalse(main.isFinishing());

		HelperTranslucentActivity help = open(main, "main_page_help_have_shown");
		help.onBackPressed();
		assertTrue(help.isFinishing());
		shadowMain.receiveResult(help.getIntent(), shadowOf(help).getResultCode(), shadowOf(help).getResultIntent());
		// After back on the main page's help, delivering its result ends the main screen.
		assertTrue(main.isFinishing());
	}
}
