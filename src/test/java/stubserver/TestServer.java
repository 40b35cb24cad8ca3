package stubserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.session.UserSession;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in server once for the test JVM and points the app at it through the settings;
 * and the small helpers the tests share.
 */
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
	 * Fresh state from the data file and the actions as the server registers them, and no session.
	 * The session object keeps the first application context it is given (one per process on a
	 * device): each test's application gets a new one.
	 */
	public static StubServer reset() throws Exception {
		stop();
		// requests an earlier test left running end against the stopped server, not the new one
		CountDownLatch drained = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		drained.await(30, TimeUnit.SECONDS);
		Field session = UserSession.class.getDeclaredField("instance");
		session.setAccessible(true);
		session.set(null, null);
		// a fresh server knows no session
		UserSession.clearSession();
		return get();
	}

	public static synchronized void stop() {
		get().stop();
		server = null;
	}

	/** Signs in through the app's session (as the login page does), so pages that need a session can open. */
	public static void login(String user, String pwd) {
		BizRequest request = new BizRequest();
		request.putString("user", user);
		request.putString("pwd", pwd);
		int error = UserSession.getInstance(RuntimeEnvironment.getApplication()).login(request).getErrorCode();
		assertTrue("login failed: " + error, error == 0);
	}

	/** A stream that gives 100 bytes and then fails, as a download cut off partway. */
	public static InputStream cutOff() {
		return new SequenceInputStream(new ByteArrayInputStream(new byte[100]), new InputStream() {
			public int read() throws IOException {
				throw new IOException("cut off");
			}
		});
	}

	/** Runs the main looper until the AsyncTasks executed before this call have delivered (they run one after another). */
	public static void awaitTasks() {
		boolean[] done = { false };
		new AsyncTask<Void, Void, Void>() {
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

	/** Builds the screen that a started intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Intent started) throws Exception {
		Class<T> type = (Class<T>) Class.forName(started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/** The text of the TextView with that id in the view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The rows of a table of the app's provider that the selection picks (all of them when it is null). */
	public static int count(Uri uri, String selection) {
		try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, null, null)) {
			return cursor.getCount();
		}
	}
}
