package com.taobao.wireless.life.view;

import android.app.ProgressDialog;
import android.view.View;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

final class DeleteItemCallback extends BizRequestCallback {
    final CartItemListView list;
    /**
     * This must be set through setItemView before success arrives, because it identifies the
     * row being deleted.
     */
    private View itemView;

    DeleteItemCallback(CartItemListView view) {
        list = view;
    }

    @Override
    protected final void onStart() {
        // The dialog is created once, kept on the list, and reused by later deletions.
        if (list.progressDialog == null) { //显示进度对话框
            list.progressDialog = new ProgressDialog(list.getContext());
            list.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            list.progressDialog.setMessage("提交请求...");
            list.progressDialog.setIndeterminate(false);
            list.progressDialog.setCancelable(true);
        }
        if (!list.progressDialog.isShowing()) {
            list.progressDialog.show();
        }
    }

    @Override
    protected final void onSuccess(int code, BizResponse response) {
        list.progressDialog.dismiss();
        int index = CartItemListView.indexOfItemView(list, itemView); //获取正在删除的列表项的位置
        CartItemListView.removeCartItem(list, itemView);
        // When the list is empty but no callback is set, the else branch still removes the rows.
        if (list.cartItems.size() == 0 && list.callback != null) {
            list.callback.onEmpty(); //如果列表为空，则回调
        } else {
            // When the row is last, or the row after it has type 1, removeItemViewAt is used;
            // otherwise only this view is removed. The next row's tag must be a CartItemTag.
            if (list.getChildCount() - 1 == index) { //删除列表最后一个列表项
                CartItemListView.removeItemViewAt(list, index);
            } else if (((CartItemTag) list.getChildAt(index + 1).getTag()).viewType == 1) {
                CartItemListView.removeItemViewAt(list, index);
            } else {
                list.removeViewAt(index);
            }
            list.updateTotal();
            list.requestLayout();
            CartItemListView.showToast(list, "已删除"); //显示toast
        }
    }

    @Override
    protected final void onError(int code, HttpErrorBean error) {
        list.progressDialog.dismiss();
        CartItemListView.showToast(list, "再试一次");
    }

    public final void setItemView(View itemView) {
        this.itemView = itemView;
    }
}
