/*
 * Shows a full-screen gallery of images whose URLs arrive in the "pic_urls" intent extra. onCreate
 * fades the gallery in and selects the requested start index. When requested, it also keeps an
 * "n/total" page counter up to date. A back press only starts a scale-out animation, and
 * ScaleOutEndListener is attached to react when it ends. loadBitmap decodes an image from the
 * shared cache store and returns null whenever any step yields nothing.
 */
package com.taobao.wireless.life;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.taobao.wireless.android.cache.CacheRouter;
import com.taobao.wireless.android.cache.CacheStore;
import com.taobao.wireless.life.view.CustomGallery;
import com.taobao.wireless.wht.chuangyijie.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Image viewer built on a {@link CustomGallery}.
 */
public class ImageViewer extends Activity {

	CustomGallery gallery;
	TextView pageIndexView;
	/**
	 * Loaded only at the end of onCreate, so startExitAnimation must not run before onCreate
	 * completes.
	 */
	private Animation scaleOutAnimation;
	private ImageGalleryAdapter adapter;
	private boolean showPageNumber;

	public final void startExitAnimation() {
		scaleOutAnimation.setInterpolator(new AccelerateInterpolator());
		scaleOutAnimation.setAnimationListener(new ScaleOutEndListener(this));
		// The hasStarted check stops repeated back presses from restarting the animation that is
		// already running.
		if (!scaleOutAnimation.hasStarted())
			gallery.startAnimation(scaleOutAnimation);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity stays open here and leaving depends
		// on the listener attached in startExitAnimation.
		startExitAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_frame_layout);
		this.gallery = (CustomGallery) this
				.findViewById(R.id.commodity_pictures);
		@SuppressWarnings("unchecked")
		List<String> picUrls = (List<String>) getIntent()
				.getSerializableExtra("pic_urls");
		this.adapter = new ImageGalleryAdapter(this, picUrls);
		this.gallery.setAdapter(adapter);
		// Both extras are optional: without them the counter is hidden and the first image is
		// selected.
		showPageNumber = getIntent().getBooleanExtra("show_page_number", false);
		int selectedIndex = getIntent().getIntExtra("default_select", 0);
		gallery.setSelection(selectedIndex, false);
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade);
		gallery.startAnimation(fadeInAnimation);
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));

		pageIndexView = (TextView) findViewById(R.id.image_index);

		if (showPageNumber) {
			int count = gallery.getCount();
			// The selection index is zero-based, so it is shown plus one: index 0 of 5 images
			// reads "1/5".
			pageIndexView.setText((selectedIndex + 1) + "/" + count);
			gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this,count));
			pageIndexView.setVisibility(View.VISIBLE);
		} else {
			pageIndexView.setVisibility(View.GONE);
		}

		scaleOutAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_out);
	}

	protected void onDestroy() {
		gallery = null;
		// The adapter releases its images before the reference is dropped.
		ImageGalleryAdapter.release(adapter);
		adapter = null;
		System.gc();
		super.onDestroy();
	}

	/**
	 * Returns null if there is no cache store, if the store has no stream for the URL, or if
	 * decoding throws. Any Throwable is caught, including out-of-memory errors, and then a
	 * collection is requested. The stream is always closed in finally.
	 */
	static Bitmap loadBitmap(String url) {
		Bitmap b = null;
		CacheStore cs = CacheRouter.getInstance();
		if (cs != null) {
			InputStream is = cs.load(url);
			if (is != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				try {
					b = BitmapFactory.decodeStream(is, null, opts);
				} catch (Throwable e) {
					e.printStackTrace();
					System.gc();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return b;
	}
}
