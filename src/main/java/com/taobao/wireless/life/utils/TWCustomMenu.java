/*
 * Base activity for pages with a bar of four tabs at the bottom. initViews has to run after the
 * page's layout is set, because it finds tab_home, tab_circle, tab_me and tab_more by name and
 * gives them TabClickListeners with codes 101 to 104 in that order. setTabSelected records the
 * open tab, which the listeners check so that tapping it does nothing. The page can also show the
 * cart count through CartNumberCallback and hide it again.
 */
package com.taobao.wireless.life.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.life.CircleListActivity;
import com.taobao.wireless.life.MoreUnitActivity;
import com.taobao.wireless.life.SlidableMainActivity;
import com.taobao.wireless.life.UserUnitActivity;

/**
 * 带底部标签栏(首页101、圈子102、我的103、更多104)的页面；标签栏的视图在页面布局中，initViews后生效
 */
public abstract class TWCustomMenu extends Activity {
	/**
	 * The order matters: index i stands for tab code 101 + i in initViews, setTabSelected and
	 * openTab.
	 */
	private static final String[] TAB_VIEWS = { "tab_home", "tab_circle", "tab_me", "tab_more" };

	/**
	 * Read by TabClickListener; it stays 0 until setTabSelected is called, so before that no tab
	 * counts as open.
	 */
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
			// Exactly one tab is marked selected when tab is 101 to 104; any other value clears
			// all four.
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
		case 102:
			target = CircleListActivity.class;
			break;
		case 103:
			target = UserUnitActivity.class;
			break;
		case 104:
			target = MoreUnitActivity.class;
			break;
		}
		// An unknown tab code starts nothing.
		if (target != null) {
			Intent intent = new Intent(this, target);
			intent.putExtra("firstPage", true);
			// With CLEAR_TOP, if the target activity is already in the task, the activities above
			// it are closed and it is brought to the front instead of a second copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * 登录后取购物车中的宝贝数，显示在页面的cart_number上
	 */
	protected void loadCartCount() {
		BizRequest request = new BizRequest();
		request.setModule("cartService");
		request.setAction("queryCartQuantity");
		// The session id and user id are read when the request is built.
		request.putString("token", UserSession.sid);
		request.putString("userId", UserSession.userId);
		// The callback keeps the cart_number view and only changes it when the answer arrives.
		new CartNumberCallback((TextView) findViewById(ResourceUtils.getId(this, "cart_number"))).execute(request);
	}

	/**
	 * 注销后不再显示购物车中的宝贝数
	 */
	protected void showLoginMenuItem() {
		findViewById(ResourceUtils.getId(this, "cart_number")).setVisibility(View.GONE);
	}
}
