/*
 * Confirm button handler for deleting a post. It dismisses the dialog, builds a groupService
 * deleteThread request and runs it with a DeletePostCallback, which receives the result.
 */
package com.taobao.wireless.life;

import android.content.DialogInterface;

import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.request.BizRequestCallback;

final class DeletePostConfirmListener implements DialogInterface.OnClickListener {

    final CircleItemActivity activity;

    DeletePostConfirmListener(CircleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BizRequest request = new BizRequest();
        request.setModule("groupService");
        request.setAction("deleteThread");
        // The post is named by the group and thread ids of the activity's current threadBean and
        // is sent with the session user id.
        request.putLongParam("groupId", activity.threadBean.groupId);
        request.putLongParam("threadId", activity.threadBean.threadId);
        request.putString("userId", UserSession.userId);
        BizRequestCallback callback = new DeletePostCallback(this);
        // Caching is turned off on the callback before execute sends the request.
        callback.disableCache();
        callback.execute(request);
    }
}
