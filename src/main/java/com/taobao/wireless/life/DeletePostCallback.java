/*
 * Handles the server result of a post delete sent by DeletePostConfirmListener, reaching the
 * circle item activity through that listener. On success it shows a toast, reports RESULT_OK and
 * closes the screen. On error it shows the server's message or a fixed retry message.
 */
package com.taobao.wireless.life;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

final class DeletePostCallback extends BizRequestCallback {

    final DeletePostConfirmListener parent;

    DeletePostCallback(DeletePostConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    protected final void onSuccess(int i, BizResponse bizResponse) {
        parent.activity.showToast("已删除", Toast.LENGTH_LONG);
        // RESULT_OK tells the screen that opened this one that the post was deleted.
        parent.activity.setResult(Activity.RESULT_OK);
        parent.activity.finish();
    }

    @Override
    protected final void onError(int i, HttpErrorBean httpErrorBean) {
        if (httpErrorBean != null) {
            String msg = httpErrorBean.getErrorMessage();
            // A null, empty or whitespace-only message falls through to the generic retry toast
            // below.
            if (msg != null && !msg.trim().equals("")) {
                parent.activity.showToast(msg, Toast.LENGTH_LONG);
                return;
            }
        }
        parent.activity.showToast("失败了，再试一次", Toast.LENGTH_LONG);
    }
}
