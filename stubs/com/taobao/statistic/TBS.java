/*
 * Stand-in for the statistics SDK's TBS class (the maker's library, not served by any registry).
 * Only the members the app calls; each event is written to the Android log under the tag "TBS".
 */
package com.taobao.statistic;

import android.content.Context;
import android.util.Log;

public final class TBS {
	static final String TAG = "TBS";
	private static String appKey;
	private static String channel;

	public interface OnInitFinishListener {
		void onFinish(int code);
	}

	public static void setKey(String key, String secret) {
		appKey = key;
	}

	public static void setChannel(String value) {
		channel = value;
	}

	public static void init(Context context, OnInitFinishListener listener) {
		Log.i(TAG, "init key=" + appKey + " channel=" + channel);
		if (listener != null) {
			listener.onFinish(0);
		}
	}

	public static void uninit() {
		Log.i(TAG, "uninit");
	}

	public static final class Page {
		public static void create(String className, String pageName) {
			Log.i(TAG, "page create " + className + " " + pageName);
		}

		public static void enter(String className) {
			Log.i(TAG, "page enter " + className);
		}

		public static void ctrlClicked(CT type, String name) {
			Log.i(TAG, "click " + type + " " + name);
		}

		public static void ctrlClicked(String page, CT type, String name) {
			Log.i(TAG, "click " + page + " " + type + " " + name);
		}
	}

	public static final class Network {
		public static void searchKeyword(String keyword, String from) {
			Log.i(TAG, "search " + keyword + " " + from);
		}
	}
}
