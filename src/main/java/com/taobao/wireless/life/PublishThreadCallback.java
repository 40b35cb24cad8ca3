/*
 * Handles the reply to publishing a new circle thread. Both outcomes first dismiss the activity's
 * progress dialog and clear the reference. Success toasts, returns to CircleListActivity and
 * finishes this activity. An error toasts the server's message when it is present and non-blank,
 * or else a generic retry message.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.widget.Toast;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

final class PublishThreadCallback extends BizRequestCallback {
    final CircleNewPostActivity activity;

    PublishThreadCallback(CircleNewPostActivity circleNewPostActivity) {
        this.activity = circleNewPostActivity;
    }

    @Override
    protected final void onSuccess(int i, BizResponse bizResponse) {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        this.activity.showToast("发送成功！", Toast.LENGTH_LONG);
        // back to the circle list (singleTop), whose onNewIntent reloads it with the new thread
        Intent intent = new Intent(this.activity, CircleListActivity.class);
        // CLEAR_TOP removes the activities above an existing CircleListActivity instead of
        // stacking a second list.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    @Override
    protected final void onError(int i, HttpErrorBean httpErrorBean) {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        // A null error bean, or a message that is null, empty or only spaces, falls through to the
        // generic text.
        if (httpErrorBean != null) {
            String errorMessage = httpErrorBean.getErrorMessage();
            if (!(errorMessage == null || errorMessage.trim().equals(""))) {
                this.activity.showToast(errorMessage, Toast.LENGTH_LONG);
                return;
            }
        }
        this.activity.showToast("发送失败了，再试一次吧", Toast.LENGTH_LONG);
    }
}
