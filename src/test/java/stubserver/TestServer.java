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

	/** Fresh state from the data file and the actions as the server registers them. */
	public static StubServer reset() throws Exception {
		stop();
		return get();
	}

	public static synchronized void stop() {
		get().stop();
		server = null;
	}

	/** Runs the main looper, its clock moving with real time, until the condition holds (10 s at most). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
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
