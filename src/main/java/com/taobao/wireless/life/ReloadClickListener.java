/*
 * Retries the cart load from the error page: it builds a new CartLoadCallback for the same
 * activity, calls disableCache on it, and runs the activity's stored request again.
 */
package com.taobao.wireless.life;

import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

final class ReloadClickListener implements View.OnClickListener {
    final CartLoadCallback owner;

    ReloadClickListener(CartLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // A new callback is created and the owner that failed is not reused. Its onStart swaps the
        // loading page back in over the error page.
        CartLoadCallback callback = new CartLoadCallback(owner.activity);
        callback.disableCache();
        // Code 1 is the identify value passed back to this callback's onSuccess and onError.
        callback.executeWithCode(this.owner.activity.request, 1);
        TBS.Page.ctrlClicked(CT.Button, "reloadbutton");
    }  
}
