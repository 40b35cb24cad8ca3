package com.taobao.wireless.life.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taobao.wireless.life.SlidableMainActivity;

/**
 * 带底部标签栏(首页101、圈子102、我的103、更多104)的页面；标签栏的视图在页面布局中，initViews后生效
 */
public abstract class TWCustomMenu extends Activity {
	private static final String[] TAB_VIEWS = { "tab_home", "tab_circle", "tab_me", "tab_more" };

	int currentTab;

	public void initViews() {
		for (int i = 0; i < TAB_VIEWS.length; i++) {
			View tab = findViewById(ResourceUtils.getId(this, TAB_VIEWS[i]));
			tab.setOnClickListener(new TabClickListener(this, 101 + i));
		}
	}

	public void setTabSelected(int tab) {
		currentTab = tab;
		for (int i = 0; i < TAB_VIEWS.length; i++) {
			findViewById(ResourceUtils.getId(this, TAB_VIEWS[i])).setSelected(101 + i == tab);
		}
	}

	/**
	 * 打开标签对应的页面
	 */
	final void openTab(int tab) {
		Class target = null;
		switch (tab) {
		case 101:
			target = SlidableMainActivity.class;
			break;
		}
		if (target != null) {
			Intent intent = new Intent(this, target);
			intent.putExtra("firstPage", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
