/*
 * Decodes local image files at reduced size in two BitmapFactory passes and shows the result in an
 * ImageView. The screen-sized variant resolves relative paths against a directory.
 */
package com.taobao.wireless.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * 本地图片文件的解码和显示
 */
public final class ImageUtils {

	/**
	 * 解码图片文件，按整数倍缩小到长边约为maxSize像素；文件不可读时返回null
	 */
	public static Bitmap decodeBitmap(int maxSize, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Integer division gives the sample factor: 3000x2000 with maxSize 1000 gives 3, while a
		// 600-pixel image gives 0, which is raised to 1 below.
		int sample = Math.max(options.outWidth, options.outHeight) / maxSize;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample < 1 ? 1 : sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 在视图中显示图片文件的缩略图(长边约为size像素)
	 */
	public static void setThumbnail(ImageView view, int size, String path) {
		view.setImageBitmap(decodeBitmap(size, path));
	}

	/**
	 * 在视图中显示本地图片，大小适合视图所在的屏幕；相对路径从dir下找
	 */
	public static void setLocalImage(ImageView view, String dir, String path) {
		File file = new File(path);
		if (!file.isAbsolute()) {
			file = new File(dir, path);
		}
		// Takes the larger screen dimension, so the image's long side is capped near the longer
		// screen edge in either orientation.
		int screenSize = Math.max(view.getResources().getDisplayMetrics().widthPixels,
				view.getResources().getDisplayMetrics().heightPixels);
		view.setImageBitmap(decodeBitmap(screenSize, file.getAbsolutePath()));
	}
}
