/*
 * Retry button handler for the detail error page: it reloads only when the activity's requestType
 * is 1 and a request is kept, reusing both; in any other case the click does nothing.
 */
package com.taobao.wireless.life.market;

import android.view.View;

final class CommodityInforRetryListener implements View.OnClickListener {

    final CommodityInforHandler handler;

    CommodityInforRetryListener(CommodityInforHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        if (this.handler.activity.requestType == 1
                && this.handler.activity.request != null) {
            handler.activity.loadPage(handler.activity.requestType, handler.activity.request);
        }
    }

}
