/*
 * Back button handler for the comment list screen that finishes the activity it was built with.
 */
package com.taobao.wireless.life.market;

import android.view.View;

// 返回按钮点击监听器
final class CommentBackListener implements View.OnClickListener {

    /**
     * The screen to close, set once in the constructor.
     */
    final CommentListActivity activity;

    CommentBackListener(CommentListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the screen; nothing else happens.
        this.activity.finish();
    }

}
