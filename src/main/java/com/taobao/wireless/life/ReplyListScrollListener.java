/*
 * Scroll listener for the reply list. onScroll remembers the visible range. When the scroll state
 * is idle or touch-driven and the last item is visible, the listener requests the next page
 * through the activity's shared request and replyPageLoader.
 */
package com.taobao.wireless.life;

import android.widget.AbsListView;

import com.taobao.wireless.android.net.BizRequest;

final class ReplyListScrollListener implements AbsListView.OnScrollListener {

    private int lastVisibleEnd;
    private int totalItemCount;

    final CircleItemActivity activity;

    ReplyListScrollListener(CircleItemActivity activity) {
        this.activity = activity;
        lastVisibleEnd = 0;
        totalItemCount = 0;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleEnd = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    // Requests the next page of replies once the end of the list is visible.
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            return;
        // Proceeds only when the visible window reaches the end, for example first 40 plus 10
        // visible out of 50 items.
        if (lastVisibleEnd != totalItemCount)
            return;
        int pageIndex = Integer.valueOf(activity.request.getParam("pageIndex").toString());
        // Pages hold 50 replies: at pageIndex 2 another page loads only while totalReplyCount
        // exceeds 100, and never while a load is running.
        if (pageIndex * 50 < CircleItemActivity.totalReplyCount
                && !activity.replyPageLoader.isRunning()) {
            BizRequest request = activity.request;
            // Mutates the activity's request in place, so the loader receives the incremented
            // pageIndex.
            request.putLongParam("pageIndex", pageIndex + 1);
            activity.replyPageLoader.execute(activity.request);
        }
    }
}
