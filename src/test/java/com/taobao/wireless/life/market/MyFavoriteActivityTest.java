/*
 * Tests the favourites grid fed from the local FAVORITE_URI table. favorites() inserts rows like
 * those the detail page saves. tiles() walks the view tree under scroll_view depth-first and
 * collects every view tagged with a PageItem. Tests cover paging 20 at a time newest first,
 * opening an item, edit-mode deletion down to the empty page, and a stop/restart cycle that leaves
 * the first scroll_view without tiles.
 */
package com.taobao.wireless.life.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.SlidableMainActivity;
import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.provider.TbWirelessDataProvider;
import com.taobao.wireless.wht.chuangyijie.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {
	@Before
	public void setUp() throws Exception {
		TestServer.reset();
	}

	/** Favourites as the detail page saves them; item i was saved at time i. */
	private static void favorites(int count) {
		// Item i gets id 10000+i, price 'i.00' and create_time i; with 25 items, 10025 is newest
		// and its tile shows '25.00'.
		for (int i = 1; i <= count; i++) {
			ContentValues values = new ContentValues();
			values.put("favorite_id", String.valueOf(10000 + i));
			values.put("favorite_image_url", TestServer.get().base() + "/img/item" + i + "_400x400.jpg");
			values.put("favorite_item_price", i + ".00");
			values.put("create_time", i);
			RuntimeEnvironment.getApplication().getContentResolver().insert(TbWirelessDataProvider.FAVORITE_URI, values);
		}
	}

	/** The tiles on screen, in the order they were added. */
	private static List<View> tiles(MyFavoriteActivity activity) {
		List<View> tiles = new ArrayList<>();
		collect(activity.findViewById(R.id.scroll_view), tiles);
		return tiles;
	}

	private static void collect(View view, List<View> tiles) {
		// Tiles are recognised by their PageItem tag, not by view type.
		if (view.getTag() instanceof PageItem) {
			tiles.add(view);
		}
		// The instanceof test runs before the cast, so leaf views end the recursion.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), tiles);
		}
	}

	@Test
	public void favouritesShowTwentyAPageNewestFirstAndATapOpensTheItem() {
		favorites(25);
		MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<View> tiles = tiles(activity);
		// 25 favourites: the first page shows 20, newest (25.00) first, and scrolling to the
		// bottom loads the other 5.
		assertEquals(20, tiles.size());
		assertEquals("25.00", ((TextView) tiles.get(0).findViewById(R.id.text)).getText().toString());

		View scroll = activity.findViewById(R.id.scroll_view);
		scroll.scrollTo(0, 100000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(25, tiles(activity).size());

		// tiles still holds the first page's views; its first tile is item 10025.
		tiles.get(0).performClick();
		Intent item = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommodityInforActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("10025", ((BizRequest) item.getParcelableExtra("request")).getParam("num_iid"));
	}

	@Test
	public void editModeDeletesAndTheEmptyPageLeadsToTheMainScreen() {
		favorites(2);
		MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View edit = activity.findViewById(R.id.title_event_right);
		// Edit mode shows each tile's delete button. One delete removes the row at once, and
		// leaving edit mode redraws a single tile with its delete hidden.
		edit.performClick();
		List<View> tiles = tiles(activity);
		assertEquals(View.VISIBLE, tiles.get(0).findViewById(R.id.delete).getVisibility());
		tiles.get(0).findViewById(R.id.delete).performClick();
		assertEquals(1, count());
		edit.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, tiles(activity).size());
		assertEquals(View.GONE, tiles(activity).get(0).findViewById(R.id.delete).getVisibility());

		// Deleting the last favourite shows the empty page and hides the edit button; its single
		// button opens the main screen on its first page.
		edit.performClick();
		tiles(activity).get(0).findViewById(R.id.delete).performClick();
		assertEquals(0, count());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
		assertEquals(View.GONE, edit.getVisibility());
		activity.findViewById(R.id.error_btn_single).performClick();
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(SlidableMainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("firstPage", false));
	}

	@Test
	public void returningWithItemsStopsTheReplacedView() {
		favorites(1);
		ActivityController<MyFavoriteActivity> controller = Robolectric.buildActivity(MyFavoriteActivity.class).setup();
		// Holds the scroll_view from the first start. After the lifecycle cycle it must hold no
		// tiles, while the current scroll_view shows the one favourite.
		View replaced = controller.get().findViewById(R.id.scroll_view);
		controller.pause().stop().restart().start().resume();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<View> tiles = new ArrayList<>();
		collect(replaced, tiles);
		assertTrue(tiles.isEmpty());
		assertEquals(1, tiles(controller.get()).size());
	}

	/**
	 * Counts every row in the favourite table.
	 */
	private static int count() {
		return TestServer.count(TbWirelessDataProvider.FAVORITE_URI, null);
	}
}
