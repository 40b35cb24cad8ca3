/*
 * Process-wide holder of device and client details. init fills it from platform services:
 * telephony identifiers, package name and version, screen pixel size, the secure Android ID, the
 * active network type, and the saved auto-login name and password from default shared preferences.
 * The string fields start empty and the login fields null, so they read as defaults until init
 * runs. valueOf turns every null string from the platform into an empty string.
 */
package com.taobao.wireless.android.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备与客户端信息，init时从设备读取
 */
public final class AppConfig {
	private static AppConfig instance;

	public String imei = "";
	public String imsi = "";
	public String clientName = "";
	public String clientVersion = "";
	public String clientSource = "android";
	public String screenW = "";
	/**
	 * Holds the screen height in pixels as text, paired with screenW for the width.
	 */
	public String screenY = "";
	public int screenWidth;
	public String ttid = "";
	public String channel = "";
	public String netType = "";
	public String deviceToken = "";
	/** 自动登录保存的用户名和密码 */
	public String loginName;
	public String loginPassword;

	private AppConfig() {
	}

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls share one object.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public final void init(Context context) {
		// A SecurityException leaves imei and imsi unchanged, which is empty on the first init.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = valueOf(tm.getDeviceId());
			imsi = valueOf(tm.getSubscriberId());
		} catch (SecurityException e) {
			// 没有读取手机状态的权限
		}
		clientName = context.getPackageName();
		// Any failure while reading package info resets clientVersion to empty instead of
		// propagating.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(clientName, 0);
			clientVersion = valueOf(info.versionName);
		} catch (Exception e) {
			clientVersion = "";
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenW = String.valueOf(dm.widthPixels);
		screenY = String.valueOf(dm.heightPixels);
		deviceToken = valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		// The type name is lowercased, so WIFI becomes wifi; with no connectivity service or no
		// active network, netType is empty.
		netType = network == null ? "" : valueOf(network.getTypeName()).toLowerCase();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		loginName = prefs.getString("login_name", null);
		loginPassword = prefs.getString("login_password", null);
	}

	private static String valueOf(String s) {
		return s == null ? "" : s;
	}
}
