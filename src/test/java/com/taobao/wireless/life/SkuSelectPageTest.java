/*
 * Tests the SKU picker as the item detail page starts it. setUp opens item 10001 through
 * CommodityInforActivityTest, taps buy now, signs in through that test's helper and builds
 * SkuSelectPage from the intent the detail page started for a result. find walks the props_view
 * tree depth-first and returns the first CheckBox whose text equals the name, or null. The tests
 * check how the price range narrows, that values with no matching SKU are disabled, and that OK
 * returns the sku_id only when every property is chosen.
 */
package com.taobao.wireless.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.CommodityInforActivityTest;
import com.taobao.wireless.wht.chuangyijie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SkuSelectPageTest {
	private SkuSelectPage page;

	/** The SKU page as the detail page starts it for buying item 10001 (colours 红色 蓝色, sizes S M L). */
	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		CommodityInforActivity detail = CommodityInforActivityTest.open("10001");
		detail.findViewById(R.id.buy_now).performClick();
		CommodityInforActivityTest.signIn(detail, 4);
		Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
		page = Robolectric.buildActivity(SkuSelectPage.class, started).setup().get();
	}

	private CheckBox value(String name) {
		// An unknown name gives null, and a following performClick then throws a
		// NullPointerException.
		return find(page.findViewById(R.id.props_view), name);
	}

	private static CheckBox find(View view, String name) {
		if (view instanceof CheckBox && name.equals(((CheckBox) view).getText().toString())) {
			return (CheckBox) view;
		}
		// The instanceof check in the loop condition ends the search at once for leaf views, which
		// have no children to visit.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CheckBox found = find(((ViewGroup) view).getChildAt(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private String price() {
		return ((TextView) page.findViewById(R.id.item_price)).getText().toString();
	}

	@Test
	public void choosingEveryPropertyReturnsTheSku() {
		// props_view has two children, one per property: colour and size.
		assertEquals(2, ((ViewGroup) page.findViewById(R.id.props_view)).getChildCount());
		// With nothing chosen the price spans the SKUs' range, and choosing blue narrows it to a
		// single price.
		assertEquals("价格: ￥56.90 - ￥59.90", price());
		value("蓝色").performClick();
		assertEquals("价格: ￥59.90", price());
		value("L").performClick();
		// With both properties chosen, OK finishes the page with RESULT_OK and sku_id 3004.
		page.findViewById(R.id.selectg_ok).performClick();
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals("3004", shadowOf(page).getResultIntent().getStringExtra("sku_id"));
	}

	@Test
	public void valuesNoSkuHasAreDisabledAndOkWantsEveryProperty() {
		// After red is chosen, L has no SKU with red and is not clickable, while M stays
		// clickable.
		value("红色").performClick();
		assertFalse(value("L").isClickable());
		assertTrue(value("M").isClickable());
		// Choosing the other colour unchecks red, so only one value per property is checked. S
		// becomes unclickable and L clickable.
		value("蓝色").performClick();
		assertFalse(value("红色").isChecked());
		assertFalse(value("S").isClickable());
		assertTrue(value("L").isClickable());
		// Tapping blue again clears it: S is clickable again and the price goes back to the full
		// range.
		value("蓝色").performClick();
		assertTrue(value("S").isClickable());
		assertEquals("价格: ￥56.90 - ￥59.90", price());

		value("M").performClick();
		// With only a size chosen, OK shows an alert asking for the properties and the page stays
		// open.
		page.findViewById(R.id.selectg_ok).performClick();
		assertEquals("请先选择宝贝属性", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(page.isFinishing());
	}
}
