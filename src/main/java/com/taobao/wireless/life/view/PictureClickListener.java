/*
 * Opens the item detail screen when an item's picture is tapped. It puts the item's id under
 * "num_iid" in a fresh BizRequest, passes that request as the "request" extra, and starts
 * CommodityInforActivity from the list's context.
 */
package com.taobao.wireless.life.view;

import android.content.Intent;
import android.view.View;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.model.CartItem;

/**
 * 点击宝贝图片打开宝贝详情
 */
final class PictureClickListener implements View.OnClickListener {
    final CartItemListView list;
    final CartItem item;

    PictureClickListener(CartItemListView view, CartItem item) {
        this.list = view;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        BizRequest request = new BizRequest();
        // The request carries only the item id, so the detail screen has to load everything else
        // itself.
        request.putString("num_iid", item.getItemId());
        Intent intent = new Intent(list.getContext(), CommodityInforActivity.class);
        intent.putExtra("request", request);
        list.getContext().startActivity(intent);
    }
}
