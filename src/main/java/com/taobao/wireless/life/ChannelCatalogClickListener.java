/*
 * Shows the slidable index view when the channel page's catalog button is tapped, logging the tap
 * as "channel_page_catalogbutton" first; apart from that name it matches the other catalog
 * listeners.
 */
package com.taobao.wireless.life;

import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class ChannelCatalogClickListener implements View.OnClickListener {
    final SlidableMainActivity activity;

    ChannelCatalogClickListener(SlidableMainActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(View view) {
        TBS.Page.ctrlClicked(CT.Button, "channel_page_catalogbutton");
        this.activity.slideIndexView.show();
    }
}
