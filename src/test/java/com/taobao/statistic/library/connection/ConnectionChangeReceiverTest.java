/*
 * Robolectric test of ConnectionChangeReceiver. It checks that a listener hears the network access
 * once at init and then once per broadcast that reports a different access. Each network change is
 * simulated by setting the shadow ConnectivityManager's active network and sending
 * CONNECTIVITY_ACTION.
 */
package com.taobao.statistic.library.connection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {
	/**
	 * Each notice is recorded as "access/subType" so that a whole sequence can be compared as a
	 * single list string.
	 */
	private final List<String> notices = new ArrayList<>();

	/** A connected network as the platform reports it (type and subtype with their names). */
	private static NetworkInfo connected(int type, String typeName, int subType, String subTypeName) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, true);
		// ShadowNetworkInfo.newInstance takes no type names, so the names the receiver reads are
		// written into the private fields by reflection.
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		ReflectionHelpers.setField(info, "mSubtypeName", subTypeName);
		return info;
	}

	private void network(Application app, NetworkInfo info) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is only delivered when the main looper runs. Idling it here lets the
		// receiver act before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listenerHearsTheAccessAtInitAndOnEachChange() {
		Application app = RuntimeEnvironment.getApplication();
		// The active network is set before the receiver exists, so that init has a current access
		// to report.
		network(app, connected(ConnectivityManager.TYPE_WIFI, "WIFI", 0, ""));
		ConnectionChangeReceiver receiver = new ConnectionChangeReceiver()
				.addListener((context, access, subType) -> notices.add(access + "/" + subType));
		app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		receiver.init(app);
		// Wi-Fi with an empty subtype name is reported with the subtype "Unknown".
		assertEquals("[WIFI/Unknown]", notices.toString());

		network(app, connected(ConnectivityManager.TYPE_MOBILE, "MOBILE", TelephonyManager.NETWORK_TYPE_EDGE, "EDGE"));
		assertEquals("[WIFI/Unknown, MOBILE/EDGE]", notices.toString());
		// the same access again, or none at all, is no change
		network(app, connected(ConnectivityManager.TYPE_MOBILE, "MOBILE", TelephonyManager.NETWORK_TYPE_EDGE, "EDGE"));
		// A null active network, meaning no connection, adds no notice, just as a repeated access
		// adds none.
		network(app, null);
		assertEquals(2, notices.size());
	}
}
