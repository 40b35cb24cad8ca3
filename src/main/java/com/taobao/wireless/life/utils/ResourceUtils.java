/*
 * Static helpers for the UI code. Resource ids are looked up by name through getIdentifier in the
 * given context's package, so the names must match resources of the app itself. getCreditHtml
 * builds img tags whose src is such an id, and imageGetter turns them back into drawables when the
 * HTML is rendered. The rest covers date text, sized image addresses, dp and pixel conversion,
 * screen size and network state.
 */
package com.taobao.wireless.life.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按名称查资源id，以及尺寸换算等工具
 */
public final class ResourceUtils {
	/**
	 * Html.fromHtml的图片来源：&lt;img src='…'/&gt;的src为drawable的资源id
	 */
	public static Html.ImageGetter imageGetter = new DrawableIdImageGetter();

	/**
	 * 信用等级(1-20)的图标HTML：1-5级为1-5颗心，6-10级为钻，11-15级为皇冠，16-20级为金冠(20级以上按20级)；
	 * 0级及以下为空串
	 */
	public static String getCreditHtml(Context context, double score) {
		// The cast drops the fraction, so a score of 7.9 counts as level 7.
		int level = (int) score;
		if (level <= 0) {
			return "";
		}
		String[] icons = { "credit_heart", "credit_diamond", "credit_crown", "credit_golden_crown" };
		// Each icon covers five levels: level 7 gives (7-1)/5 = 1, the diamond, and level 23 gives
		// 4, held at 3, the golden crown.
		int group = Math.min((level - 1) / 5, icons.length - 1);
		// Level 7 gives 7 - 5 = 2 diamonds; level 23 gives 23 - 15 = 8, held at 5 golden crowns.
		int count = Math.min(level - group * 5, 5);
		int iconId = getDrawableId(context, icons[group]);
		StringBuilder html = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// The src is the numeric id, which imageGetter reads back with Integer.parseInt.
			html.append("<img src='").append(iconId).append("'/>");
		}
		return html.toString();
	}

	/**
	 * 解析"yyyy-MM-dd HH:mm:ss"格式的时间，格式不符时返回null
	 */
	public static Date parseDate(String text) {
		try {
			// A new formatter is made on each call, so no SimpleDateFormat instance is shared
			// between threads (the class is not thread-safe).
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 按"yyyy-MM-dd HH:mm"显示时间
	 */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/**
	 * 图片的尺寸版本地址：原地址后加"_边长x边长.jpg"；地址为空时返回空串
	 */
	public static String getImageUrl(String url, int size) {
		if (url == null || url.length() == 0) {
			return "";
		}
		// For example an address ending in a.jpg with size 310 becomes a.jpg_310x310.jpg.
		return url + "_" + size + "x" + size + ".jpg";
	}

	/**
	 * 应用的缓存目录
	 */
	public static String getCacheDir(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	private static int getResId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists, so each getter
		// below gives 0 for an unknown name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static int getDimenId(Context context, String name) {
		return getResId(context, name, "dimen");
	}

	public static int getStyleId(Context context, String name) {
		return getResId(context, name, "style");
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToDip(Context context, int px) {
		// Same rounding the other way: 5 px at density 1.5 is 3.33, plus 0.5 gives 3.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts the same as having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
