/*
 * Checks the launch screen, started through a launcher Intent. Normally it shows its text, waits
 * about a second, then starts SlidableMainActivity and finishes. With no active network it instead
 * shows a non-cancelable dialog. The positive button opens the wireless settings for a result, and
 * the negative button finishes the screen. Coming back from the settings restarts WelcomeActivity.
 * idle(ms), from SlidableMainActivityTest, is used to let these delays pass.
 */
package com.taobao.wireless.life;

import static com.taobao.wireless.life.SlidableMainActivityTest.idle;
import static com.taobao.wireless.life.SlidableMainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	/** Starts the app from its launcher icon. */
	static WelcomeActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		// setup() brings the activity to resumed before it is returned.
		return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
	}

	@Test
	public void welcomeShowsForASecondThenOpensTheMainScreen() {
		WelcomeActivity activity = launch();
		text(activity.getWindow().getDecorView(), "掌上商城");
		// 900 ms then 200 ms bracket the delay: nothing is started by 900 ms, and the main screen
		// has been started by 1100 ms.
		idle(900);
		assertNull(shadowOf(activity).getNextStartedActivity());
		idle(200);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(SlidableMainActivity.class.getName(), main.getComponent().getClassName());
		// The main screen is started with ACTION_MAIN too.
		assertEquals(Intent.ACTION_MAIN, main.getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutANetworkTheStartAsksForTheNetworkSettingsOrExit() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info is how the shadowed ConnectivityManager reports no
		// connection.
		shadowOf(network).setActiveNetworkInfo(null);
		WelcomeActivity activity = launch();
		// Past the usual delay nothing is started; the network dialog appears instead.
		idle(1100);
		assertNull(shadowOf(activity).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络服务", shadowOf(dialog).getTitle().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		// The settings screen is started for a result, so receiveResult can route the return back
		// to this activity.
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("android.settings.WIRELESS_SETTINGS", settings.intent.getAction());
		// back from the settings the start begins again
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		// On return the screen starts a fresh WelcomeActivity and finishes the old one.
		assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// A second launch, still without network, checks the negative button.
		WelcomeActivity again = launch();
		idle(1100);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertTrue(again.isFinishing());
	}
}
