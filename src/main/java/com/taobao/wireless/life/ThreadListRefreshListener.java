/*
 * Connects the list's pull-to-refresh gesture to the request callback, which reloads the thread
 * list from its first page.
 */
package com.taobao.wireless.life;

import com.taobao.wireless.life.view.RefreshListener;

final class ThreadListRefreshListener implements RefreshListener {
    final CircleListRequestCallback host;

    ThreadListRefreshListener(CircleListRequestCallback circleListRequestCallback) {
        this.host = circleListRequestCallback;
    }

    @Override
    public final void onRefresh() {
        this.host.refresh();
    }
}
