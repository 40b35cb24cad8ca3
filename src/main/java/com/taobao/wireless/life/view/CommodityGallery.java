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
	private Adapter adapter;

	public CommodityGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	/**
	 * Replaces the strip's views with one view per adapter position. As in an AdapterView, the
	 * views are made at the next measure, so the adapter may still be set up after this call
	 * (the detail page gives the picture adapter its click listener afterwards).
	 */
	public final void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		row.removeAllViews();
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adapter != null && row.getChildCount() == 0) {
			for (int i = 0; i < adapter.getCount(); i++) {
				row.addView(adapter.getView(i, null, row));
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Drops the strip's views; setAdapter makes them again.
	 */
	public final void clear() {
		adapter = null;
		row.removeAllViews();
	}
}
