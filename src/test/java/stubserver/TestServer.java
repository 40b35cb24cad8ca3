package stubserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server once for the test JVM and points the app at it through the settings. */
public final class TestServer {
	private static StubServer server;
	private static int port;

	public static synchronized StubServer get() {
		if (server == null) {
			try {
				server = new StubServer(port, "stubs/stubserver/data.json");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			port = Integer.parseInt(server.base().substring(server.base().lastIndexOf(':') + 1));
			System.setProperty("api.host", server.base() + "/client");
			System.setProperty("message.host", server.base() + "/messages");
		}
		return server;
	}

	/**
	 * Fresh state from the data file and the actions as the server registers them. The session
	 * object keeps the first application context it is given (one per process on a device): each
	 * test's application gets a new one.
	 */
	public static StubServer reset() throws Exception {
		stop();
		// requests an earlier test left running end against the stopped server, not the new one
		java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		drained.await(30, java.util.concurrent.TimeUnit.SECONDS);
		java.lang.reflect.Field session = com.taobao.wireless.android.session.UserSession.class.getDeclaredField("instance");
		session.setAccessible(true);
		session.set(null, null);
		return get();
	}

	public static synchronized void stop() {
		get().stop();
		server = null;
	}

	/** Signs in through the app's session (as the login page does), so pages that need a session can open. */
	public static void login(String user, String pwd) {
		com.taobao.wireless.android.net.BizRequest request = new com.taobao.wireless.android.net.BizRequest();
		request.putString("user", user);
		request.putString("pwd", pwd);
		int error = com.taobao.wireless.android.session.UserSession.getInstance(
				org.robolectric.RuntimeEnvironment.getApplication()).login(request).getErrorCode();
		assertTrue("login failed: " + error, error == 0);
	}

	/** Runs the main looper until the AsyncTasks executed before this call have delivered (they run one after another). */
	public static void awaitTasks() {
		boolean[] done = { false };
		new android.os.AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				return null;
			}

			protected void onPostExecute(Void none) {
				done[0] = true;
			}
		}.execute();
		await(() -> done[0]);
	}

	/** Runs the main looper, its clock moving with real time, until the condition holds (30 s at most). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
