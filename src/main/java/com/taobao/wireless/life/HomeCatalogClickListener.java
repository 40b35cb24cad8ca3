/*
 * Shows the slidable index view when the home page's catalog button is tapped, after logging the
 * tap as "home_page_catalogbutton".
 */
package com.taobao.wireless.life;

import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class HomeCatalogClickListener implements View.OnClickListener {
	final SlidableMainActivity activity;

    HomeCatalogClickListener(SlidableMainActivity activity) {
    	this.activity = activity;
    }

    @Override
    final public void onClick(View v) {
        TBS.Page.ctrlClicked(CT.Button, "home_page_catalogbutton");
        activity.slideIndexView.show();
    }
}
