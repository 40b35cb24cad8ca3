/*
 * Turns an img src holding a numeric drawable id, as ResourceUtils.getCreditHtml writes it, into a
 * Drawable that Html.fromHtml can place inline in text.
 */
package com.taobao.wireless.life.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.taobao.wireless.life.AppConfigure;

/**
 * ResourceUtils.imageGetter：按src中的资源id取应用的drawable，以原始大小显示
 */
final class DrawableIdImageGetter implements Html.ImageGetter {
	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = AppConfigure.context.getResources().getDrawable(Integer.parseInt(source));
		// The inline image is sized from these bounds, so they are set to the drawable's own width
		// and height.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
