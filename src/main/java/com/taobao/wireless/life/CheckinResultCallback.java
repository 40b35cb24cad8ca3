/*
 * Turns the check-in server response into one of three toasts shown on SignedActivity, chosen by
 * the "status" field of the response data.
 */
package com.taobao.wireless.life;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

import org.json.JSONObject;

final class CheckinResultCallback extends BizRequestCallback {
    final SignedActivity activity;

    CheckinResultCallback(SignedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(int identify, BizResponse resp) {
        JSONObject json = resp.getData();
        // optString returns an empty string when "status" is missing, so a response without it
        // falls through to the failure toast.
        String status = json.optString("status");
        // "duplicate" gives the already-checked-in-today message and "success" the success
        // message; any other value, such as "error" or "", gives the retry-later failure message.
        if ("duplicate".equals(status))
            SignedActivity.showToast(activity, "亲，今天已签到了，明天再来吧");

        else if ("success".equals(status))
            SignedActivity.showToast(activity, "签到成功");
        else
            SignedActivity.showToast(activity, "签到失败，稍后重试吧");
    }

    @Override
    protected final void onError(int identify, HttpErrorBean err) {
        // A transport error shows the same failure toast as an unknown status, so the user sees no
        // difference between them.
        SignedActivity.showToast(this.activity, "签到失败，稍后重试吧");
    }
}
