/*
 * Before each draw, sets the given layout params' height to the measured height of the item row,
 * so the edit-state overlay that uses those params matches the row. Returning true lets the draw
 * go ahead.
 */
package com.taobao.wireless.life.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 绘制前让编辑状态的遮罩与宝贝行一样高
 */
final class DrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CartItemListView list;
    final RelativeLayout.LayoutParams params;
    final View itemView;

    DrawListener(CartItemListView view, RelativeLayout.LayoutParams params, View itemView) {
        this.list = view;
        this.params = params;
        this.itemView = itemView;
    }

    @Override
    public final boolean onPreDraw() {
        params.height = itemView.getMeasuredHeight();
        return true;
    }
}
