/*
 * Tests the review list reached from the item detail page. open() builds the detail page through
 * CommodityInforActivityTest, clicks its comment entry, and starts CommentListActivity from the
 * Intent the detail page fired. Item 10001 has 45 reviews served 40 to a page; item 10002 has
 * none.
 */
package com.taobao.wireless.life.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.taobao.wireless.wht.chuangyijie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
	@Before
	public void setUp() throws Exception {
		TestServer.reset();
	}

	/** The reviews as the detail page opens them. */
	private static CommentListActivity open(String numIid) {
		CommodityInforActivity detail = CommodityInforActivityTest.open(numIid);
		detail.findViewById(R.id.comment_list).performClick();
		// Reusing the detail page's started Intent means the list gets exactly the extras that
		// page sends.
		Intent started = shadowOf(detail).getNextStartedActivity();
		return Robolectric.buildActivity(CommentListActivity.class, started).setup().get();
	}

	@Test
	public void reviewsLoadFortyAPageAndTheNextAtTheBottom() {
		CommentListActivity activity = open("10001");
		// Waits until the adapter exists, which marks the first page as loaded.
		TestServer.await(() -> activity.adapter != null);
		assertEquals(40, activity.adapter.getCount());
		// Idling the main looper lays out the list rows, so getChildAt(0) is not null.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("质量很好，和图片一样", ((TextView) activity.listView.getChildAt(0).findViewById(R.id.comment_content)).getText().toString());
		TextView hint = (TextView) activity.footerView.findViewById(R.id.progress_hint_text);
		assertEquals("上拉加载更多", hint.getText().toString());

		// Selecting position 40 (past the 40 loaded rows, onto the footer) and then firing
		// SCROLL_STATE_IDLE requests the next page. 40 + 5 gives 45 rows, and the footer hint
		// switches to the no-more text.
		activity.listView.setSelection(40);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shadowOf(activity.listView).getOnScrollListener().onScrollStateChanged(activity.listView,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.await(() -> activity.adapter.getCount() == 45);
		assertEquals("亲，评价已经没有了噢", hint.getText().toString());
	}

	@Test
	public void anItemWithoutReviewsShowsTheEmptyPage() {
		// With no reviews the activity shows an error page; the wait ends once its description
		// view exists.
		CommentListActivity activity = open("10002");
		TestServer.await(() -> activity.findViewById(R.id.error_desc) != null);
		assertEquals("还没有人评价过这个宝贝呢", ((TextView) activity.findViewById(R.id.error_desc)).getText().toString());
	}
}
