/*
 * Tests the picture viewer: opened from a circle row's picture it shows no index and closes on a
 * tap; opened from a `pic_urls` list it swipes and updates its index. The tests also check that a
 * second opening from the cache leaves no file open, and that the cache refuses a truncated
 * download. `touch` sends events at a fixed y of 200, varying only x, which the gallery's
 * horizontal gestures need.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.wireless.android.cache.CacheRouter;
import com.taobao.wireless.life.view.CustomGallery;
import com.taobao.wireless.wht.chuangyijie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
	@Before
	public void setUp() throws Exception {
		TestServer.reset();
	}

	private static void touch(View view, int action, float x) {
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, 200, 0));
	}

	@Test
	public void circlePictureShowsFullScreenWithoutIndicatorAndATapCloses() {
		CircleListActivity list = CircleListActivityTest.open().get();
		CircleListActivityTest.row(list, 3).findViewById(R.id.post_picture).performClick();
		ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, viewer.findViewById(R.id.image_index).getVisibility());
		ImageView picture = (ImageView) viewer.gallery.getChildAt(0);
		// Waits until the loading placeholder drawable has been replaced by the downloaded
		// picture.
		TestServer.await(() -> picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.datu_loading);
		touch(viewer.gallery, android.view.MotionEvent.ACTION_DOWN, 160);
		// A down and an up at the same x count as a tap, which closes the viewer.
		touch(viewer.gallery, android.view.MotionEvent.ACTION_UP, 160);
		TestServer.await(viewer::isFinishing);
	}

	@Test
	public void aPictureShownAgainFromTheCacheLeavesNoFileOpen() throws Exception {
		Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), ImageViewer.class)
				.putExtra("pic_urls", new ArrayList<>(Arrays.asList(TestServer.get().base() + "/img/a_400x400.jpg")));
		ImageView picture = (ImageView) Robolectric.buildActivity(ImageViewer.class, intent).setup().get().gallery.getChildAt(0);
		TestServer.await(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.datu_loading);
		// The second build finds the picture already in the cache from the first one.
		Robolectric.buildActivity(ImageViewer.class, intent).setup();
		ArrayList<String> open = new ArrayList<>();
		// Lists this process's open file descriptors through the Linux `/proc` filesystem,
		// resolving each to its target path.
		for (java.io.File fd : new java.io.File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().contains("wanhuatong")) {
				open.add(fd.getCanonicalPath());
			}
		}
		// Comparing as a string makes a failure list the paths still open.
		assertEquals("[]", open.toString());
	}

	@Test
	public void itemPicturesSwipeWithTheirIndicator() {
		String host = TestServer.get().base();
		Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), ImageViewer.class)
				.putExtra("pic_urls", new ArrayList<>(Arrays.asList(host + "/img/a_400x400.jpg", host + "/img/b_400x400.jpg",
						host + "/img/c_400x400.jpg")))
				.putExtra("default_select", 1).putExtra("show_page_number", true);
		ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
		CustomGallery gallery = viewer.gallery;
		TextView index = (TextView) viewer.findViewById(R.id.image_index);
		assertEquals("2/3", index.getText().toString());
		touch(gallery, android.view.MotionEvent.ACTION_DOWN, 300);
		// Moves from x 300 to 20 in steps of 20, a leftward swipe that should bring up the third
		// picture.
		for (int x = 280; x >= 20; x -= 20) {
			touch(gallery, android.view.MotionEvent.ACTION_MOVE, x);
		}
		touch(gallery, android.view.MotionEvent.ACTION_UP, 20);
		TestServer.await(() -> "3/3".equals(index.getText().toString()));
	}

	@Test
	public void aPictureCutOffPartwayIsNotCachedWhateverItsName() {
		String url = TestServer.get().base() + "/img/gift_box.jpg";
		// `cutOff()` supplies a body that ends partway; `save` returns false and nothing can be
		// loaded for the URL afterwards.
		assertFalse(CacheRouter.getInstance().save(url, TestServer.cutOff()));
		assertNull(CacheRouter.getInstance().load(url));
	}
}
