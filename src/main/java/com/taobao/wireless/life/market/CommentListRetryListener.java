package com.taobao.wireless.life.market;

import android.view.View;

/**
 * Retry button of the comment list's error page: puts the list back on screen and loads the same
 * page again.
 */
final class CommentListRetryListener implements View.OnClickListener {

    final CommentListLoadCallback callback;

    CommentListRetryListener(CommentListLoadCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        this.callback.activity.setContentView(this.callback.activity.listView);
        this.callback.activity.loader.execute(this.callback.activity.request);
    }

}
