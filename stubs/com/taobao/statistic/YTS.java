/*
 * Stand-in for the statistics SDK's YTS class (the maker's library): logs the page entered.
 */
package com.taobao.statistic;

import android.util.Log;

public final class YTS {
	public static void enterWithPageName(String className, String pageName, String args) {
		Log.i(TBS.TAG, "enter " + className + " " + pageName + " " + args);
	}
}
