/*
 * Robolectric tests of the message polling path. The main screen schedules a repeating alarm, and
 * its PendingIntent starts LocalService. That service binds the message service the manifest
 * resolves, fetches messages from the stub server, stores them in the message provider, and
 * records the highest id in preferences. It then posts a notification, sends an app broadcast,
 * unbinds and stops itself. poll() replays that path by hand, since Robolectric neither fires
 * alarms nor resolves bindings on its own.
 */
package com.taobao.wireless.android.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.taobao.wireless.life.MessageListActivity;
import com.taobao.wireless.life.SlidableMainActivity;
import com.taobao.wireless.life.WelcomeActivity;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LocalServiceTest {
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Each test starts from a fresh stub server holding three messages.
		server = TestServer.reset();
		app = RuntimeEnvironment.getApplication();
		// The scheduler is a per-process singleton, so it is cleared to make each test schedule
		// its own alarm.
		ReflectionHelpers.setStaticField(MessageAlarmScheduler.class, "instance", null);
		// A cleared flag means the main screen counts as not running, which the notification-tap
		// test relies on.
		SlidableMainActivity.started = false;
	}

	/** The polling alarm as the app sets it (MessageAlarmScheduler is one per process). */
	public static void startPolling() {
		ReflectionHelpers.setStaticField(MessageAlarmScheduler.class, "instance", null);
		// Going through MessageManager.start schedules the same alarm that the main screen would,
		// without building that activity.
		MessageManager.start(RuntimeEnvironment.getApplication());
	}

	/** Starts the service that the intent the alarm sent resolves to in the manifest. */
	private static LocalService startService(Application app) throws Exception {
		// The intent is resolved through the package manager, so the service class that runs is
		// the one the manifest declares for it.
		Intent started = shadowOf(app).getNextStartedService();
		String name = app.getPackageManager().resolveService(started, 0).serviceInfo.name;
		// startCommand(0, 1) delivers onStartCommand with flags 0 and start id 1, which is where
		// the service begins its work.
		return (LocalService) Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started)
				.create().startCommand(0, 1).get();
	}

	/**
	 * Fires the polling alarm as Android does: its PendingIntent starts LocalService, whose bind
	 * intent gets the binder of the service the manifest resolves it to; waits until it stops.
	 */
	public static LocalService poll() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Clearing earlier starts makes sure that startService picks up the intent from this alarm
		// and not one left over from an earlier poll.
		shadowOf(app).clearStartedServices();
		alarms.peekNextScheduledAlarm().operation.send();
		Intent bind = new Intent("com.taobao.wireless.message").setPackage(app.getPackageName());
		ResolveInfo resolved = app.getPackageManager().resolveService(bind, 0);
		// The bound service is built from its manifest entry, and its own onBind result is
		// registered as the binder that bindService will return for this intent.
		Service bound = Robolectric.buildService(Class.forName(resolved.serviceInfo.name).asSubclass(Service.class), bind).create().get();
		IBinder binder = bound.onBind(bind);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, resolved.serviceInfo.name), binder);
		LocalService service = startService(app);
		// The fetch runs off the main thread, so the test waits until the service has called
		// stopSelf before it checks any results.
		TestServer.await(() -> shadowOf(service).isStoppedBySelf());
		return service;
	}

	private int rows() {
		return TestServer.count(TbWirelessDataProvider.messageUri, null);
	}

	private Notification notification() {
		// This reads the notification posted under the id the service uses, and gives null when
		// none is showing.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1325);
	}

	private int broadcasts() {
		// The count covers every broadcast since the test began, so it adds up over polls. This
		// lets a later poll show that it sent nothing.
		int n = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ((app.getPackageName() + ".messages").equals(intent.getAction())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void mainScreenStartsPollingThatStoresMessagesNotifiesAndStops() throws Exception {
		// Setting up the main screen is enough to schedule the alarm, though possibly not at once,
		// so the test waits for it.
		Robolectric.buildActivity(SlidableMainActivity.class).setup();
		TestServer.await(() -> shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm() != null);
		// A repeat interval of 7,200,000 ms is two hours.
		assertEquals(7200000L, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().interval);

		LocalService service = poll();
		// The three messages on the server become three rows, and the stored last id becomes 3,
		// the highest of them.
		assertEquals(3, rows());
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("message_id", 0));
		// With several new messages, the title only states their count.
		assertEquals("你有3条新消息", shadowOf(notification()).getContentTitle().toString());
		assertEquals(1, broadcasts());
		// The service's connection shows up as unbound, so it let go of the binding before
		// stopping.
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(service.serviceConnection));
	}

	@Test
	public void laterPollsFetchOnlyNewerMessagesAndOneShowsItsTitle() throws Exception {
		startPolling();
		poll();
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// the user has read the three; one new message arrives on the server
		ContentValues read = new ContentValues();
		read.put("status", 1);
		// Marking the three rows as read means that only the next fetched message counts as new.
		app.getContentResolver().update(TbWirelessDataProvider.messageUri, read, null, null);
		server.data.getJSONArray("messages").put(new JSONObject().put("id", "4").put("title", "限时折扣").put("content", "今晚八点开始。")
				.put("messageData", new JSONObject().put("linktype", "").put("link", "")));

		poll();
		// Only the message newer than the stored id 3 is fetched, which brings the rows to four
		// and the stored id to 4.
		assertEquals(4, rows());
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("message_id", 0));
		// A single new message is shown with its own title and content instead of a count.
		assertEquals("限时折扣", shadowOf(notification()).getContentTitle().toString());
		assertEquals("今晚八点开始。", shadowOf(notification()).getContentText().toString());

		// nothing newer: nothing stored, shown or sent, and the service still unbinds and stops
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		LocalService idle = poll();
		assertEquals(4, rows());
		// An empty fetch posts nothing, and the broadcast count stays at the two sent by the
		// earlier polls.
		assertNull(notification());
		assertEquals(2, broadcasts());
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(idle.serviceConnection));
	}

	@Test
	public void aMessageWithoutLinkDataIsStored() throws Exception {
		startPolling();
		// This message has no messageData object at all, but it is still stored next to the three
		// default ones.
		server.data.getJSONArray("messages").put(new JSONObject().put("id", "4").put("title", "通知").put("content", "无链接"));
		poll();
		assertEquals(4, rows());
	}

	@Test
	public void notificationTapLeadsToTheMessageList() throws Exception {
		startPolling();
		poll();
		// The saved intent is the one that the notification's PendingIntent would start.
		Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
		// the main screen is not running: the welcome screen opens it, and it opens the list
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, tap).setup().get();
		// Two seconds of idling is needed before the welcome screen starts the next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent main = shadowOf(welcome).getNextStartedActivity();
		assertEquals(SlidableMainActivity.class.getName(), main.getComponent().getClassName());
		// The main screen forwards the intent to the message list when it starts.
		SlidableMainActivity mainScreen = Robolectric.buildActivity(SlidableMainActivity.class, main).setup().get();
		assertEquals(MessageListActivity.class.getName(), shadowOf(mainScreen).getNextStartedActivity().getComponent().getClassName());
		// the main screen runs: straight to the list
		welcome = Robolectric.buildActivity(WelcomeActivity.class, tap).setup().get();
		assertEquals(MessageListActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheServiceStopsWithoutBinding() throws Exception {
		startPolling();
		// With no active network, the service stops before it tries to bind.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.peekNextScheduledAlarm().operation.send();
		LocalService service = startService(app);
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		assertEquals(0, rows());
	}
}
