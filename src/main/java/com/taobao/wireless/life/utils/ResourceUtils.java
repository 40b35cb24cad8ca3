package com.taobao.wireless.life.utils;

import android.content.Context;

/**
 * 按名称查资源id，以及尺寸换算等工具
 */
public final class ResourceUtils {
	private static int getResId(Context context, String name, String type) {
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
}
