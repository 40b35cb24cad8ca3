/*
 * Stand-in for the statistics SDK's Logger (the maker's library): writes to the Android log.
 */
package com.taobao.statistic;

import android.util.Log;

public final class Logger {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
