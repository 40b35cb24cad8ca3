/*
 * Opens an author's thread list from the author icon of a circle list row, then checks its title,
 * the author's threads, that a row opens the thread screen for a result, and that the right title
 * button goes home with clear-top set.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.taobao.wireless.wht.chuangyijie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UserCircleListActivityTest {
	@Before
	public void setUp() throws Exception {
		TestServer.reset();
	}

	@Test
	public void authorsThreadsShowAndHomeGoesBackToTheMainScreen() {
		CircleListActivity list = CircleListActivityTest.open().get();
		CircleListActivityTest.row(list, 1).findViewById(R.id.post_author_icon).performClick();
		UserCircleListActivity author = Robolectric.buildActivity(UserCircleListActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// Waits until the first load is done and the loader has stopped, so the shown list is
		// complete.
		TestServer.await(() -> author.hasLoaded && !author.threadListLoader.isRunning());
		assertEquals("小买家", TestServer.text(author, R.id.title_text));
		assertEquals("[请问店里的衣服什么时候上新？, 今天收到的连衣裙，晒一下实物图]", CircleListActivityTest.shown(author).toString());

		CircleListActivityTest.row(author, 1).performClick();
		assertEquals(CircleItemActivity.class.getName(),
				shadowOf(author).getNextStartedActivityForResult().intent.getComponent().getClassName());
		author.findViewById(R.id.title_event_right).performClick();
		Intent home = shadowOf(author).getNextStartedActivity();
		assertEquals(SlidableMainActivity.class.getName(), home.getComponent().getClassName());
		// Masks out the other flags, so only clear-top is checked.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
