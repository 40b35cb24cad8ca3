/*
 * Replays an idle scroll state on the thread list, so the scroll listener checks again, after new
 * rows arrive, whether the end is visible and another page should load.
 */
package com.taobao.wireless.life;

import android.widget.AbsListView;

final class ScrollCheckRunnable implements Runnable {
    final CircleListRequestCallback host;

    ScrollCheckRunnable(CircleListRequestCallback circleListRequestCallback) {
        this.host = circleListRequestCallback;
    }

    public final void run() {
        this.host.activity.scrollListener.onScrollStateChanged(this.host.activity.refreshableList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
