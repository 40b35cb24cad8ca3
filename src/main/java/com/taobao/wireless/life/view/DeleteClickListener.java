/*
 * Sends a cart service request to delete the cart item of one row, which the key in the row's
 * CartItemTag identifies. The list's shared delete callback is told the row view before it runs
 * the request, so it can act on that row when the answer arrives.
 */
package com.taobao.wireless.life.view;

import android.view.View;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.session.UserSession;

/**
 * 编辑状态下删除一个宝贝: 提交删除请求, 成功后由DeleteItemCallback移除该行
 */
final class DeleteClickListener implements View.OnClickListener {
    final CartItemListView list;
    final View itemView;

    DeleteClickListener(CartItemListView view, View itemView) {
        this.list = view;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        BizRequest request = new BizRequest();
        request.setModule("cartService");
        request.setAction("deleteMemberCartItem");
        request.putString("token", UserSession.sid);
        request.putString("userId", UserSession.userId);
        request.putString("cartId", ((CartItemTag) itemView.getTag()).key);
        list.deleteCallback.setItemView(itemView);
        list.deleteCallback.execute(request);
    }
}
