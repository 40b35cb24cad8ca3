/*
 * Finishes the shopping cart activity when its close button is tapped, with no result set and no
 * statistics logged.
 */
package com.taobao.wireless.life;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ShoppingCartListActivity activity;

    CloseClickListener(ShoppingCartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

}
