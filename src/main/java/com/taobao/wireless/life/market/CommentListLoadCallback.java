/*
 * Drives the comment list's paging feedback from a request's lifecycle. onStart and onSuccess
 * switch the list footer between its loading text and its pull-up prompt, and onSuccess also hands
 * the response to the activity for display. On failure the result depends on what is already on
 * screen: with no adapter or an empty one, the whole screen becomes an error layout with retry and
 * network-settings buttons; otherwise only the footer reports the error. The page_no request
 * parameter is shared with the scroll listener, which raises it before each load.
 */
package com.taobao.wireless.life.market;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.life.utils.ResourceUtils;

/**
 * 请求回调
 * 
 */
final class CommentListLoadCallback extends BizRequestCallback {

    /**
     * Activity whose footer, adapter and request this callback reads and updates; it is set once
     * at construction.
     */
    final CommentListActivity activity;

    CommentListLoadCallback(CommentListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void onStart() {
        CommentListActivity.updateFooterProgress(this.activity, true, "加载中...");
    }

    @Override
    protected final void onSuccess(int type, BizResponse response) {
        CommentListActivity.updateFooterProgress(this.activity, false, "上拉加载更多");
        CommentListActivity.onTradeRatesLoaded(this.activity, response);
    }

    @Override
    protected final void onError(int type, HttpErrorBean error) {
        // A null adapter or zero rows means nothing has loaded yet, so there is no list to keep
        // and a full-screen error replaces it instead of a footer message.
        if (this.activity.adapter == null || this.activity.adapter.getCount() == 0) {
            // The layout and view ids here are found by name at run time rather than through
            // generated constants.
            int resId = this.activity.getResources().getIdentifier("no_result",
                    "layout", this.activity.getPackageName());
            View view = this.activity.getLayoutInflater().inflate(resId, null);
            this.activity.setContentView(view);

            resId = this.activity.getResources().getIdentifier("error_desc",
                    "id", this.activity.getPackageName());
            TextView textView = (TextView) this.activity.findViewById(resId);
            int error_message_id = ResourceUtils.getStringId(
                    this.activity, "network_connect_fail_error_message");
            textView.setText(this.activity.getString(error_message_id));

            resId = ResourceUtils.getId(
                    this.activity, "error_btn_layout");
            this.activity.findViewById(resId).setVisibility(View.VISIBLE);
            // error_btn1 retries and error_btn2 opens network settings; each listener holds this
            // callback so it can reach the activity.
            resId = ResourceUtils.getId(
                    this.activity, "error_btn1");
            ((Button) this.activity.findViewById(resId)).setOnClickListener(new CommentListRetryListener(this));
            resId = ResourceUtils.getId(
                    this.activity, "error_btn2");
            ((Button) this.activity.findViewById(resId)).setOnClickListener(new CommentListNetworkSettingsListener(this));
        } else {
            CommentListActivity.updateFooterProgress(this.activity, false, "网络错误，上拉重新加载");
            // Rolls page_no back by one because the scroll listener raised it before loading, so
            // the next pull-up asks for the same failed page again; for example, a failed load of
            // page 3 leaves page_no at 2.
            int pageNo = Integer.valueOf(this.activity.request
                    .getParam("page_no").toString());
            this.activity.request.putLongParam("page_no", pageNo - 1);
        }
    }

}
