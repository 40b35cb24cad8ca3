/*
 * Drives the check-in screen through one load of check-in info: a loading page on start,
 * SignedActivity.showCheckinInfo on success, and an error page on failure. For network-type errors
 * the page also gets a retry button (RetryClickListener) and a settings button
 * (SignedNetworkSettingsClickListener), both owned by this callback.
 */
package com.taobao.wireless.life;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.life.utils.ResourceUtils;

final class SignedLoadCallback extends BizRequestCallback {
    final SignedActivity activity;

    SignedLoadCallback(SignedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onStart() {
        int layoutId = activity.getResources().getIdentifier("loading_page", "layout", activity.getPackageName());
        // Unlike CartLoadCallback, the layout id is passed straight to setContentView and not
        // inflated first; the result on screen is the same.
        activity.setContentView(layoutId);
    }

    @Override
    protected final void onSuccess(int identity, BizResponse response) {
        SignedActivity.showCheckinInfo(activity, response);
    }

    @Override
    protected final void onError(int identity, HttpErrorBean error) {
        int layoutId = activity.getResources().getIdentifier("no_result",
                "layout", activity.getPackageName());
        View errView = activity.getLayoutInflater().inflate(layoutId, null);
        activity.setContentView(errView);

        // This view lookup works only because the error layout was installed by setContentView
        // just above.
        int errorDescId = activity.getResources().getIdentifier("error_desc", "id", activity.getPackageName());
        TextView errDesc = (TextView) activity.findViewById(errorDescId);
        // Error code 69 shows a fixed data-read-failure message with no buttons. Any other code,
        // for example a dropped connection, shows the network-failure string and reveals both
        // buttons.
        if (error.getErrorCode() == 69)
            errDesc.setText("亲，数据读取失败哦！返回看看其它的宝贝吧！");

        else {
            // The string and view ids are resolved by name through ResourceUtils, so renaming
            // these resources breaks the lookup at run time, not at build time.
            errDesc.setText(activity.getString(ResourceUtils.getStringId(activity, "network_connect_fail_error_message")));

            View errBtnLayout = activity.findViewById(ResourceUtils.getId(activity, "error_btn_layout"));
            errBtnLayout.setVisibility(View.VISIBLE);

            Button errReloadButton = (Button) activity.findViewById(ResourceUtils.getId(activity, "error_btn1"));
            // The retry button calls requestCheckinInfo again, which starts a fresh load that
            // passes back through onStart.
            errReloadButton.setOnClickListener(new RetryClickListener(this));

            Button errnetButton = (Button) activity.findViewById(ResourceUtils.getId(activity, "error_btn2"));
            errnetButton.setOnClickListener(new SignedNetworkSettingsClickListener(this));
        }
    }
}
