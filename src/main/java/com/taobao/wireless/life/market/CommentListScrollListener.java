/*
 * Starts loading the next comment page when the list is scrolled to its end. onScroll records the
 * index just past the last visible row and the total row count. onScrollStateChanged compares the
 * two and, when more comments remain and no load or footer progress is active, raises page_no on
 * the shared request and runs the activity's loader.
 */
package com.taobao.wireless.life.market;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.taobao.wireless.wht.chuangyijie.R;

/**
 * 评论列表项滚动监听器
 * 
 */
final class CommentListScrollListener implements
        AbsListView.OnScrollListener {

    final CommentListActivity activity;

    /**
     * Index one past the last visible row, so it equals totalItemCount exactly when the final row
     * is on screen.
     */
    private int lastVisibleItem;

    private int totalItemCount;

    CommentListScrollListener(CommentListActivity activity) {
        super();
        this.activity = activity;
        this.lastVisibleItem = 0;
        this.totalItemCount = 0;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reacts when scrolling settles to idle or when a touch scroll begins, but not during a
        // fling.
        if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL)
                && this.lastVisibleItem == this.totalItemCount) {
            int pageNo = Integer.valueOf(this.activity.request
                    .getParam("page_no").toString());
            // Pages are counted as 40 comments each: with commentTotal 100, page 2 (80) passes
            // this check and page 3 (120) stops further loading.
            if (pageNo * 40 <= this.activity.commentTotal) {
                if (this.activity.loader.isRunning() == false) {
                    ProgressBar progressBar = (ProgressBar) this.activity.footerView
                            .findViewById(R.id.progress_bar);
                    // A visible progress bar means a load is already under way, so no second
                    // request is queued.
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        this.activity.footerView
                                .setVisibility(View.VISIBLE);
                        this.activity.request.putLongParam("page_no",
                                pageNo + 1);
                        this.activity.loader.execute(this.activity.request);
                    }
                }
            }
        }
    }
}
