/*
 * Long-press handler that stores the pressed tile's tagged PageItem as the adapter's selectedItem
 * and consumes the press, so no click follows.
 */
package com.taobao.wireless.life.market.adapter;

import android.view.View;

import com.taobao.wireless.life.market.model.PageItem;

final class RecommendLongClickListener implements View.OnLongClickListener {
    final RecommendAdapter adapter;

    RecommendLongClickListener(RecommendAdapter adapter){
        this.adapter = adapter;
    }

	@Override
	public final boolean onLongClick(View paramView) {
        adapter.selectedItem = ((PageItem)paramView.getTag());
        return true;
	}
}
