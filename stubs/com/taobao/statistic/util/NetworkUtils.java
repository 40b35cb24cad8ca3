/*
 * Stand-in for the statistics SDK's NetworkUtils (the maker's library): reports the real network
 * state through ConnectivityManager.
 */
package com.taobao.statistic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** [0] the access type (wifi, mobile, ... or "Unknown"), [1] the subtype ("Unknown" if none). */
	public static String[] getNetworkInfo(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null) {
			return new String[] {"Unknown", "Unknown"};
		}
		String subType = info.getSubtypeName();
		return new String[] {info.getTypeName(), subType == null || subType.length() == 0 ? "Unknown" : subType};
	}
}
