package com.taobao.wireless.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip of the views of an adapter, scrolled sideways. The views are laid in a
 * LinearLayout row, so they carry LinearLayout.LayoutParams.
 */
public class CommodityGallery extends HorizontalScrollView {
	private LinearLayout row;

	public CommodityGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	/**
	 * Replaces the strip's views with one view per adapter position.
	 */
	public final void setAdapter(Adapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			row.addView(adapter.getView(i, null, row));
		}
	}

	/**
	 * Drops the strip's views; setAdapter makes them again.
	 */
	public final void clear() {
		row.removeAllViews();
	}
}
