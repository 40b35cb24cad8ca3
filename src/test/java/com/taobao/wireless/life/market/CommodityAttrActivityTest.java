/*
 * Checks the attribute screen opened from the detail page's attribute entry. Item 10001 lists its
 * properties as 'name:value' lines, each ending in a newline, plus one extra blank line at the
 * end. Item 10002 shows the no-attributes error text instead.
 */
package com.taobao.wireless.life.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
public class CommodityAttrActivityTest {
	@Before
	public void setUp() throws Exception {
		TestServer.reset();
	}

	/** The attributes as the detail page opens them. */
	private static Activity open(String numIid) {
		// The detail page is opened first, so the attribute screen receives the Intent that page
		// actually sends.
		CommodityInforActivity detail = CommodityInforActivityTest.open(numIid);
		detail.findViewById(R.id.commodity_attribute).performClick();
		Intent started = shadowOf(detail).getNextStartedActivity();
		return Robolectric.buildActivity(CommodityAttrActivity.class, started).setup().get();
	}

	@Test
	public void attributesListOneALineOrTheirAbsence() {
		assertEquals("品牌:花语\n材质:雪纺\n风格:甜美\n\n",
				((TextView) open("10001").findViewById(R.id.text_view)).getText().toString());
		assertEquals("亲，抱歉这个宝贝没有宝贝属性哦",
				((TextView) open("10002").findViewById(R.id.error_desc)).getText().toString());
	}
}
