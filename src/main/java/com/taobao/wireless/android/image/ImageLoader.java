/*
 * Loads images by URL into ImageView instances. loadImage records the view's URL and failure
 * image, then tries CacheRouter; on a miss it asks the TaskLoader, which reports back through
 * onLoadState. onLoadState decodes the data, optionally caches it, and posts an ImageDelivery to
 * the main looper. There, deliver sets the bitmap or the failure image on each view still mapped
 * to that URL. Both weak maps are guarded by the urls lock, so collected views drop out on their
 * own.
 */
package com.taobao.wireless.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.taobao.wireless.android.cache.CacheRouter;
import com.taobao.wireless.android.net.LoadListener;
import com.taobao.wireless.android.net.LoadState;
import com.taobao.wireless.android.net.TaskLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 把网络图片加载到ImageView：先查sdcard缓存，再由TaskLoader下载，下载的图片存入缓存
 */
public final class ImageLoader implements LoadListener {
	private static ImageLoader instance;

	/**
	 * When false, downloaded images are shown but never written back to the cache.
	 */
	private final boolean saveToCache;
	private final TaskLoader loader = new TaskLoader();
	/**
	 * Bound to the main looper so that deliveries touch views on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 每个视图等待或显示的图片地址 */
	final Map<ImageView, String> urls = new WeakHashMap<ImageView, String>();
	/** 每个视图加载失败时显示的图片 */
	final Map<ImageView, Integer> failedImages = new WeakHashMap<ImageView, Integer>();

	public ImageLoader() {
		this(true);
	}

	public ImageLoader(boolean saveToCache) {
		this.saveToCache = saveToCache;
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public final void loadImage(String url, ImageView view) {
		loadImage(url, view, 0, 0);
	}

	/**
	 * loadingImage和failedImage为0或负数时不显示
	 */
	public final void loadImage(String url, ImageView view, int loadingImage, int failedImage) {
		if (view == null) {
			return;
		}
		if (loadingImage > 0) {
			view.setImageResource(loadingImage);
		}
		if (url == null || url.length() == 0) {
			if (failedImage > 0) {
				view.setImageResource(failedImage);
			}
			return;
		}
		synchronized (urls) {
			// A later call for the same view replaces its URL, so an older download still in
			// flight no longer reaches this view.
			urls.put(view, url);
			failedImages.put(view, Integer.valueOf(failedImage));
		}
		// A cached stream that fails to decode falls through to a network load instead of showing
		// the failure image.
		InputStream cached = CacheRouter.getInstance().load(url);
		if (cached != null) {
			Bitmap bitmap = BitmapFactory.decodeStream(cached);
			close(cached);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
				return;
			}
		}
		// This loader is the listener, so the result returns through onLoadState under the same
		// URL.
		loader.load(url, this);
	}

	public final void reload(ImageView view) {
		String url;
		Integer failedImage;
		synchronized (urls) {
			url = urls.get(view);
			failedImage = failedImages.get(view);
		}
		if (url != null) {
			// Reuses the recorded failure image but passes no loading image, so the current
			// picture stays until the result arrives.
			loadImage(url, view, 0, failedImage == null ? 0 : failedImage.intValue());
		}
	}

	/**
	 * 视图不再接收正在加载的图片
	 */
	public final void cancel(ImageView view) {
		synchronized (urls) {
			urls.remove(view);
			failedImages.remove(view);
		}
	}

	/**
	 * 取消视图的加载并清除它显示的图片
	 */
	public final void release(ImageView view) {
		if (view != null) {
			cancel(view);
			view.setImageDrawable(null);
		}
	}

	/**
	 * 停止所有加载并清除所有视图的图片
	 */
	public final void release() {
		List<ImageView> views;
		synchronized (urls) {
			// The keys are copied under the lock because release(view) removes entries from the
			// maps during the loop.
			views = new ArrayList<ImageView>(urls.keySet());
		}
		for (ImageView view : views) {
			release(view);
		}
		loader.shutdown();
	}

	public final void onLoadState(String url, LoadState state, InputStream is) {
		// Intermediate states such as starting or loading are ignored; only finished and error
		// lead to a delivery.
		if (state != LoadState.finished && state != LoadState.error) {
			return;
		}
		Bitmap bitmap = null;
		if (is != null) {
			try {
				// The whole stream is buffered into bytes so the same data can be both decoded and
				// saved.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = is.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				byte[] data = out.toByteArray();
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// Only data that decodes to a bitmap is cached, so undecodable responses never
				// enter the cache.
				if (bitmap != null && saveToCache) {
					CacheRouter.getInstance().save(url, new ByteArrayInputStream(data));
				}
			} catch (IOException e) {
				bitmap = null;
			} finally {
				close(is);
			}
		}
		// Posted even when bitmap is null (after an error, a null stream or a read failure), so
		// waiting views get their failure image.
		handler.post(new ImageDelivery(this, url, bitmap));
	}

	/**
	 * 在主线程把图片交给等待这个地址的视图
	 */
	final void deliver(String url, Bitmap bitmap) {
		synchronized (urls) {
			for (Iterator<Map.Entry<ImageView, String>> it = urls.entrySet().iterator(); it.hasNext();) {
				Map.Entry<ImageView, String> entry = it.next();
				// Every view waiting on this URL is updated, so two views sharing a URL both
				// receive one download.
				if (url.equals(entry.getValue())) {
					if (bitmap != null) {
						entry.getKey().setImageBitmap(bitmap);
					} else {
						Integer failedImage = failedImages.get(entry.getKey());
						if (failedImage != null && failedImage.intValue() > 0) {
							entry.getKey().setImageResource(failedImage.intValue());
						}
					}
				}
			}
		}
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			// ignore
		}
	}
}
