/*
 * Drives the shopping cart screen through one network load: onStart swaps in a loading page,
 * onSuccess hands the response to ShoppingCartListActivity.showCartItems, and onError swaps in an
 * error page. For network-type errors it also wires the retry and settings buttons to
 * ReloadClickListener and NetworkSettingsClickListener. Both get this callback as their owner and
 * reach the activity and its request through the activity field.
 */
package com.taobao.wireless.life;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;
import com.taobao.wireless.wht.chuangyijie.R;

final class CartLoadCallback extends BizRequestCallback {
    final ShoppingCartListActivity activity;

    CartLoadCallback(ShoppingCartListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onStart() {
        // The layout is looked up by name at run time rather than through R, so a missing
        // "loading_page" layout yields id 0 and fails only when inflated.
        int layoutId = this.activity.getResources().getIdentifier("loading_page", "layout", this.activity.getPackageName());
        View loadingPage = this.activity.getLayoutInflater().inflate(layoutId, null);
        this.activity.setContentView(loadingPage);
    }

    @Override
    protected final void onSuccess(int identify, BizResponse response) {
        ShoppingCartListActivity.showCartItems(this.activity, response);
    }

    @Override
    protected final void onError(int identify, HttpErrorBean error) {
        int layoutId = this.activity.getResources().getIdentifier("no_result", "layout", this.activity.getPackageName());
        View errorPage = this.activity.getLayoutInflater().inflate(layoutId, null);
        this.activity.setContentView(errorPage);
        // findViewById only searches the current content view, so this lookup must come after the
        // setContentView above.
        int errorDescId = this.activity.getResources().getIdentifier("error_desc", "id", this.activity.getPackageName());
        TextView textCtl = (TextView)this.activity.findViewById(errorDescId);
        // Error code -4 shows the error's own message text with no buttons. Every other code, for
        // example a timeout, shows the generic network-failure string and reveals the two-button
        // layout.
        if(error.getErrorCode() == -4) {
            textCtl.setText(error.getErrorMessage());
        } else {
            textCtl.setText(this.activity.getString(R.string.network_connect_fail_error_message));
            View errorBtn = this.activity.findViewById(R.id.error_btn_layout);
            errorBtn.setVisibility(View.VISIBLE);
            Button errorbtn1 = (Button)this.activity.findViewById(R.id.error_btn1);
            // The first button re-runs the cart request and the second opens the wireless
            // settings. Both listeners hold this callback and use its activity field.
            errorbtn1.setOnClickListener(new ReloadClickListener(this));
            Button errorbtn2 = (Button)this.activity.findViewById(R.id.error_btn2);
            errorbtn2.setOnClickListener(new NetworkSettingsClickListener(this));
        }
    }
}
