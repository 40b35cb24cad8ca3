/*
 * Serves the two buttons of the thread list's network-error page and logs each click. One opens
 * the system wireless settings for a result; the other puts the loading view back in the root and
 * reruns the list request from page 1.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class ErrorButtonClickListener implements View.OnClickListener {
    final CircleListRequestCallback host;
    final View networkButton;
    final View reloadButton;

    ErrorButtonClickListener(CircleListRequestCallback circleListRequestCallback, View view, View view2) {
        this.host = circleListRequestCallback;
        this.networkButton = view;
        this.reloadButton = view2;
    }

    public final void onClick(View v) {
        if (v == this.networkButton) {
            TBS.Page.ctrlClicked(CT.Button, "setnetworkbutton");
            this.host.activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
        } else if (v == this.reloadButton) {
            TBS.Page.ctrlClicked(CT.Button, "reloadbutton");
            this.host.activity.rootLayout.removeAllViews();
            this.host.activity.rootLayout.addView(this.host.activity.loadingView, -1, -1);
            // The error page appears only when the first load failed, so the retry starts again at
            // page 1.
            this.host.request.putLongParam("pageIndex", 1L);
            this.host.activity.threadListLoader.execute(this.host.request);
        }
    }
}
