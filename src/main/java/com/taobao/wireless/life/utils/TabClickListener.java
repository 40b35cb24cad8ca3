/*
 * Click handler for one bottom tab of a TWCustomMenu page: it opens that tab's page unless it is
 * already the current one.
 */
package com.taobao.wireless.life.utils;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final TWCustomMenu menu;
	final int tab;

	TabClickListener(TWCustomMenu menu, int tab) {
		this.menu = menu;
		this.tab = tab;
	}

	public final void onClick(View view) {
		if (tab != menu.currentTab) {
			menu.openTab(tab);
		}
	}
}
