package com.taobao.wireless.life;

import com.taobao.wireless.life.view.ErrorActionListener;

/**
 * The empty circle list's button: opens the new-post screen once the user is logged in.
 */
final class OpenPostClickListener implements ErrorActionListener {
    final CircleListAdapter adapter;

    OpenPostClickListener(CircleListAdapter circleListAdapter) {
        this.adapter = circleListAdapter;
    }

    @Override
    public final void onEmpty() {
        this.adapter.listActivity.runAfterLogin(new OpenNewPostRunnable(this));
    }

    @Override
    public final void onReload() {
    }

    @Override
    public final void onNetworkSettings() {
    }
}
