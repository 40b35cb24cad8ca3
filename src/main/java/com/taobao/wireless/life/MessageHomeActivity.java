/*
 * Hosts two tabs in a custom-titled screen, each running MessageListActivity inside this group
 * through the local activity manager. The tabs are tagged "action" and "notify", and each gets its
 * own inflated indicator, while both intents point at the same activity with no extras.
 */
package com.taobao.wireless.life;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.taobao.wireless.wht.chuangyijie.R;

public class MessageHomeActivity extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the custom title cannot be installed.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.message_page_layout);
		int layoutId = getResources().getIdentifier("base_title", "layout",
				getPackageName());
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layoutId);
		TextView titleText = (TextView) findViewById(getResources()
				.getIdentifier("title_text", "id", getPackageName()));
		titleText.setText("\u6211\u7684\u6d88\u606f");

		LayoutInflater inflater = getLayoutInflater();
		// Each tab gets its own inflation of the same indicator layout, with its own label and a
		// black flag background.
		View indicator1 = inflater.inflate(R.layout.message_tab_indicator, null);
		((TextView) indicator1.findViewById(R.id.tab_discription)).setText("\u6d3b\u52a8\u4fc3\u9500");
		((RadioButton)indicator1.findViewById(R.id.tab_flag))
		.setBackgroundResource(R.color.color_black);
		View indicator2 = inflater.inflate(R.layout.message_tab_indicator, null);
		((TextView) indicator2.findViewById(R.id.tab_discription)).setText("\u7cfb\u7edf\u901a\u77e5");
	((RadioButton) indicator2.findViewById(R.id.tab_flag))
				.setBackgroundResource(R.color.color_black);
		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup with the local activity manager is needed before any tab whose content is an
		// intent can be added.
		tabHost.setup(getLocalActivityManager());
		Intent actionIntent = new Intent(this, MessageListActivity.class);
		tabHost.addTab(tabHost.newTabSpec("action").setIndicator(indicator1)
				.setContent(actionIntent));
		Intent systemNotificationIntent = new Intent(this,
				MessageListActivity.class);

		tabHost.addTab(tabHost.newTabSpec("notify").setIndicator(indicator2)
				.setContent(systemNotificationIntent));

	}

}
