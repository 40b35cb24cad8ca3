/*
 * Before each draw, copies the row view's measured height into the given layout params, so those
 * params follow the row's current size; returning true lets drawing proceed.
 */
package com.taobao.wireless.life;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class ItemPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MessageListActivity activity;
    final RelativeLayout.LayoutParams params;
    final View itemView;

    ItemPreDrawListener(MessageListActivity messageListActivity, RelativeLayout.LayoutParams layoutParams, View view) {
        this.activity = messageListActivity;
        this.params = layoutParams;
        this.itemView = view;
    }

    @Override
    public final boolean onPreDraw() {
        this.params.height = this.itemView.getMeasuredHeight();
        return true;
    }
}
