/*
 * Reload handler that reruns the activity's last load with its saved requestType and request
 * whenever a request exists. The click is recorded whether or not a load starts.
 */
package com.taobao.wireless.life.market;

import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

// 重新加载点击监听器
final class ReloadClickListener implements View.OnClickListener {

    final CommodityInfoCallback callback;

    ReloadClickListener(CommodityInfoCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (callback.activity.request != null) {
            callback.activity.loadPage(callback.activity.requestType, callback.activity.request);
        }
        TBS.Page.ctrlClicked(CT.Button, "reloadbutton");
    }

}
