/*
 * Error bar handler for the favorites screen; of its three actions, only onEmpty has a body.
 */
package com.taobao.wireless.life.market;

import android.content.Intent;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.life.SlidableMainActivity;
import com.taobao.wireless.life.view.ErrorActionListener;

// 错误栏按钮监听器
final class MyFavoriteBarListener implements ErrorActionListener {

    final MyFavoriteActivity activity;

    MyFavoriteBarListener(MyFavoriteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onNetworkSettings() {
    }

    @Override
    public final void onReload() {
    }

    @Override
    public final void onEmpty() {
        // The empty-list action records the shopping button click, then returns to the main
        // screen's first page and clears the screens above it.
        TBS.Page.ctrlClicked(CT.Button, "mylikelist_page_shoppingbutton");
        Intent intent = new Intent();
        intent.putExtra("firstPage", true);
        intent.setClass(this.activity, SlidableMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }

}
