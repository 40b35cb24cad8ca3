/*
 * Runnable posted to the main-thread handler that passes one URL and its decoded bitmap, possibly
 * null, to ImageLoader.deliver.
 */
package com.taobao.wireless.android.image;

import android.graphics.Bitmap;

final class ImageDelivery implements Runnable {
	final ImageLoader loader;
	final String url;
	final Bitmap bitmap;

	ImageDelivery(ImageLoader loader, String url, Bitmap bitmap) {
		this.loader = loader;
		this.url = url;
		this.bitmap = bitmap;
	}

	public final void run() {
		loader.deliver(url, bitmap);
	}
}
