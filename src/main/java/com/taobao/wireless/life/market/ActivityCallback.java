/*
 * Relays adapter refresh requests to the product activity: each onRefresh reloads it through
 * CommodityInforActivity's static refreshData helper.
 */
package com.taobao.wireless.life.market;

import com.taobao.wireless.life.market.adapter.AdapterCallback;

final class ActivityCallback implements AdapterCallback {
    final CommodityInforActivity activity;

    ActivityCallback(CommodityInforActivity host) {
        this.activity = host;
    }

    @Override
    public final void onRefresh() {
        CommodityInforActivity.refreshData(activity);
    }
}
