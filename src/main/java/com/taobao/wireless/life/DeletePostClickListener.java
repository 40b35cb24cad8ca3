/*
 * Delete button handler on the post detail screen: it logs the click for statistics, then asks the
 * activity to show its managed dialog with id 1001.
 */
package com.taobao.wireless.life;

import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class DeletePostClickListener implements View.OnClickListener {

    final CircleItemActivity activity;

    DeletePostClickListener(CircleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TBS.Page.ctrlClicked(activity.getPageName(), CT.Button, "tiezidetail_page_delbutton");
        activity.showDialog(1001);
    }
}
