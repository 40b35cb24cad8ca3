/*
 * Home button handler: it records the click, then returns to the main screen with firstPage set to
 * true. FLAG_ACTIVITY_CLEAR_TOP closes every screen above an existing main screen in the task.
 */
package com.taobao.wireless.life.market;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.life.SlidableMainActivity;

// 首页点击监听器
final class CommodityListHomeClickListener implements View.OnClickListener {

    final CommodityListActivity activity;

    CommodityListHomeClickListener(CommodityListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TBS.Page.ctrlClicked(CT.Button, "list_page_backhome");
        Intent intent = new Intent();
        intent.putExtra("firstPage", true);
        intent.setClass(this.activity, SlidableMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }

}
