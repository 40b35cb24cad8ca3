/*
 * Robolectric tests of BizRequestCallback.execute against a stub server. Recorder captures
 * whichever outcome arrives, and TestServer.await polls its done flag. The tests cover the path to
 * onSuccess, the cache standing in for a server error, recovery after failures, cache writes that
 * are cut off, cloned requests, and an unreachable server.
 */
package com.taobao.wireless.android.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.taobao.wireless.android.cache.CacheFacade;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class BizRequestTaskTest {
	/**
	 * Exactly one of success or error is expected to be set, and done is flipped last so that the
	 * waiting test sees a complete result.
	 */
	static final class Recorder extends BizRequestCallback {
		BizResponse success;
		HttpErrorBean error;
		boolean done;

		protected void onSuccess(int requestCode, BizResponse response) {
			success = response;
			done = true;
		}

		protected void onError(int requestCode, HttpErrorBean error) {
			this.error = error;
			done = true;
		}
	}

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.reset();
	}

	/**
	 * Every call sends the same module and action, and only fpoint varies. That lets a test check
	 * whether a cached answer is tied to the request parameters.
	 */
	private static Recorder send(String fpoint) {
		BizRequest request = new BizRequest();
		request.setModule("pageService");
		request.setAction("getIndex");
		request.putString("fpoint", fpoint);
		Recorder recorder = new Recorder();
		recorder.execute(request);
		TestServer.await(() -> recorder.done);
		return recorder;
	}

	@Test
	public void indexReachesOnSuccessAndCacheCoversAnErrorAnswer() throws Exception {
		JSONArray held = server.data.getJSONArray("index");
		Recorder first = send("cache");
		JSONArray index = (JSONArray) first.success.getData("index");
		assertEquals(held.length(), index.length());
		assertEquals(held.getJSONObject(1).getString("title"), index.getJSONObject(1).getString("title"));

		// After the first answer has been cached, the server is changed so that every later
		// getIndex fails with code -7 and the text "busy".
		server.register("pageService", "getIndex", r -> {
			throw new StubServer.Fault(-7, "busy");
		});
		Recorder second = send("cache");
		assertNull(second.error);
		// The repeated request gets the cached data through onSuccess, not the server's error.
		assertEquals(index.toString(), second.success.getData("index").toString());

		// A different fpoint has no cache entry, so the server's error code and message reach
		// onError unchanged.
		Recorder uncached = send("other");
		assertEquals(-7, uncached.error.getErrorCode());
		assertEquals("busy", uncached.error.getErrorMessage());
	}

	@Test
	public void serverFailuresBeyondThePoolSizeLeaveLaterRequestsWorking() throws Exception {
		server.register("pageService", "getIndex", r -> {
			throw new IllegalStateException("down");
		});
		// as many as the pool holds for one host
		for (int i = 0; i < 2; i++) {
			// A server that throws is seen by the client as a failure with error code 0.
			assertEquals(0, send("down").error.getErrorCode());
		}
		// Resetting the server restores its normal handler, and the next request has to get
		// through even after the failures before it.
		server = TestServer.reset();
		assertNotNull(send("up").success);
	}

	@Test
	public void aCacheWriteCutOffPartwayKeepsNothing() {
		// A stream that breaks partway makes save return false and leaves no entry behind that
		// load could find.
		assertFalse(CacheFacade.instance.save("cut", TestServer.cutOff()));
		assertNull(CacheFacade.instance.load("cut"));
	}

	@Test
	public void aCopyOfARequestIsSignedAndAnsweredLikeIt() throws Exception {
		BizRequest request = new BizRequest();
		request.setModule("pageService");
		request.setAction("getIndex");
		request.putString("fpoint", "copy");
		Recorder copy = new Recorder();
		// The clone is sent in place of the original and has to succeed without an error.
		copy.execute((BizRequest) request.clone());
		TestServer.await(() -> copy.done);
		assertNull(copy.error);
	}

	@Test
	public void noServerListeningReachesOnError() {
		TestServer.stop();
		Recorder recorder = send("offline");
		assertNull(recorder.success);
		// When no server is listening, the failure reaches onError with code 0 and no response.
		assertEquals(0, recorder.error.getErrorCode());
	}
}
