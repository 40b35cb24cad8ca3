/*
 * Exercises the "more" screen; setUp resets the stub server and builds MoreUnitActivity before
 * every test. The first test taps each entry and checks the started intent: the feedback screen,
 * an SMS SENDTO with the app's share text, and the about screen with its texts. The second creates
 * a picture file under external storage and checks that clearing the cache keeps it after cancel
 * and empties the folder after confirm. The third checks the update-check toast against the
 * version held in the stub server's data.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.wireless.wht.chuangyijie.R;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MoreUnitActivityTest {
	private StubServer server;
	private MoreUnitActivity more;

	@Before
	public void setUp() throws Exception {
		server = TestServer.reset();
		more = Robolectric.buildActivity(MoreUnitActivity.class).setup().get();
	}

	@Test
	public void moreOpensFeedbackRecommendationAndAbout() throws Exception {
		more.findViewById(R.id.suggestion_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		more.findViewById(R.id.recommand_friend).performClick();
		Intent sms = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The SMS body is the sms_content string, then a newline, then the sms_link string.
		assertEquals(more.getString(R.string.sms_content) + "\n" + more.getString(R.string.sms_link),
				sms.getStringExtra("sms_body"));

		more.findViewById(R.id.about_us).performClick();
		Intent started = shadowOf(more).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		String shop = about.getString(R.string.app_name);
		// The permission text embeds app_name twice, so it follows the app's name rather than a
		// fixed string.
		assertEquals("基于" + shop + "由淘宝万花筒平台提供技术支持的手机客户端，版权归" + shop + "持有。",
				((TextView) about.findViewById(R.id.permission_desc)).getText().toString());
	}

	@Test
	public void clearCacheEmptiesThePictureFolderAfterAConfirm() throws Exception {
		// External storage must read as mounted before the folder is made. The picture sits two
		// levels down, in wanhuatong/160x160.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "wanhuatong/160x160");
		assertTrue(folder.mkdirs());
		assertTrue(new File(folder, "picture").createNewFile());

		more.findViewById(R.id.clear_cache).performClick();
		// The negative button cancels. Idling the main looper runs anything the click posted,
		// after which the file must still exist.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(folder, "picture").exists());

		more.findViewById(R.id.clear_cache).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Clearing finishes asynchronously, so the test waits for the toast text instead of
		// asserting at once. After that, the progress dialog must be the latest dialog and must no
		// longer be showing.
		TestServer.await(() -> "减压完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(more.progressDialog, ShadowDialog.getLatestDialog());
		assertFalse(more.progressDialog.isShowing());
		// list() must return an empty array for wanhuatong. This means the 160x160 subfolder
		// itself is gone, not only the picture file.
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "wanhuatong").list().length);
	}

	@Test
	public void updateCheckTellsWhetherThereIsANewerVersion() throws Exception {
		// With the stub's default data the check reports version 1.1, while the about screen shows
		// this client as 1.0.
		more.findViewById(R.id.update_online).performClick();
		TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("发现新版本1.1", ShadowToast.getTextOfLatestToast());

		// Setting this package's entry in clientUpdates to 1.0 makes the server's version equal
		// the client's, so the other toast is expected. ShadowToast.reset clears the earlier toast
		// so that the await below does not return on it at once.
		server.data.put("clientUpdates", new JSONObject().put(more.getPackageName(), "1.0"));
		ShadowToast.reset();
		more.findViewById(R.id.update_online).performClick();
		TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}
}
