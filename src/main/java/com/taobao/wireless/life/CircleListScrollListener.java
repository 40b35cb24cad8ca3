package com.taobao.wireless.life;

import android.widget.AbsListView;

import com.taobao.wireless.android.net.BizRequest;

/**
 * Remembers the last scroll position so that a later scroll-state change can decide whether to
 * load the next page.
 */
final class CircleListScrollListener implements AbsListView.OnScrollListener {
    final CircleListActivity activity;
    private int lastVisibleIndex;
    private int totalItemCount;

    CircleListScrollListener(CircleListActivity circleListActivity) {
        this.activity = circleListActivity;
        this.lastVisibleIndex = 0;
        this.totalItemCount = 0;
    }

    public final void onScroll(AbsListView view, int firstIndex, int visibleCount, int totalCount) {
        // This is one past the last visible row. With first 40 and 10 visible it is 50, so a
        // 50-row list counts as scrolled to its end.
        this.lastVisibleIndex = firstIndex + visibleCount;
        this.totalItemCount = totalCount;
    }

    /**
     * States 0 and 1 are idle and touch scrolling. A fling is ignored until it settles.
     */
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // load the next page once the end of the list has been reached
        if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) && this.lastVisibleIndex == this.totalItemCount) {
            int pageIndex = Integer.valueOf(this.activity.request.getParam("pageIndex").toString()).intValue();
            // Pages hold 50 rows. With pageIndex 1 and listCount 80, 50 < 80 loads page 2. At
            // pageIndex 2, 100 > 80 stops, as 50 does with listCount 50. isRunning keeps requests
            // from overlapping.
            if (pageIndex * 50 < this.activity.listCount && !this.activity.threadListLoader.isRunning()) {
                CircleListActivity.updateFooter(this.activity, true, "加载中...");
                BizRequest bizRequest = this.activity.request;
                pageIndex++;
                // The page is advanced before the request runs. The error handler steps it back.
                bizRequest.putLongParam("pageIndex", pageIndex);
                this.activity.threadListLoader.execute(this.activity.request);
            }
        }
    }
}
