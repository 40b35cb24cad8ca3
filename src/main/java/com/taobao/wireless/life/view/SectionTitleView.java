package com.taobao.wireless.life.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.wht.chuangyijie.R;

public class SectionTitleView extends LinearLayout {
	public SectionTitleView(Context context) {
		this(context, null);
	}

	public SectionTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.section_title, this);
		// Attributes apply only when inflated from XML; the one-argument constructor keeps the
		// layout defaults.
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SectionTitleView);
			// Indexes 0, 1 and 2 are positions in SectionTitleView: line color, text color and
			// text. The fallback is the opaque color 0xFF5C0A08.
			int lineColor = array.getColor(0, 0xFF5C0A08);
			int textColor = array.getColor(1, 0xFF5C0A08);
			String text = array.getString(2);
			array.recycle();
			TextView textView = (TextView) findViewById(R.id.text);
			textView.setText(text);
			textView.setTextColor(textColor);
			findViewById(R.id.text_left).setBackgroundColor(lineColor);
			findViewById(R.id.text_right).setBackgroundColor(lineColor);
		}
	}

	public final void setTitleText(String text) {
		((TextView) findViewById(R.id.text)).setText(text);
	}

}
