/*
 * Sends a reply to the current thread. SendReplyClickListener hands this task to runAfterLogin
 * with the text read at click time. The task shows a non-cancelable progress dialog that it stores
 * on the activity, then runs a publishReply request with a ReplySubmitCallback.
 */
package com.taobao.wireless.life;

import android.app.ProgressDialog;

import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.android.net.BizRequest;

final class PublishReplyTask implements Runnable {

    final SendReplyClickListener parent;
    final String content;

    PublishReplyTask(SendReplyClickListener parent, String content) {
        this.parent = parent;
        this.content = content;
    }

    @Override
    public final void run() {
        // The stored progressDialog also acts as a pending-request flag: while it is set, another
        // run does nothing. A destroyed activity is skipped, so no dialog is shown on it.
        if (!parent.activity.destroyed && parent.activity.progressDialog == null) {
            BizRequest request = new BizRequest();
            request.setModule("groupService");
            request.setAction("publishReply");
            request.putLongParam("groupId", parent.activity.threadBean.groupId);
            request.putLongParam("threadId", parent.activity.threadBean.threadId);
            request.putString("userId", UserSession.userId);
            request.putString("content", content);

            parent.activity.progressDialog = new ProgressDialog(parent.activity);
            parent.activity.progressDialog.setTitle("发布评论");
            parent.activity.progressDialog.setMessage("提交中...");
            // The dialog cannot be cancelled, so the user cannot dismiss it while the request is
            // pending.
            parent.activity.progressDialog.setCancelable(false);
            parent.activity.progressDialog.show();

            ReplySubmitCallback callback = new ReplySubmitCallback(parent.activity);
            callback.disableCache();
            callback.execute(request);
        }
    }
}
