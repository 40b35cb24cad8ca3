/*
 * Finishes the shopping cart activity when tapped; it behaves exactly like CloseClickListener but
 * is a separate class.
 */
package com.taobao.wireless.life;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    final ShoppingCartListActivity activity;

    ExitClickListener(ShoppingCartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

}
