/*
 * Back button handler for the web view screen that finishes WebViewActivity instead of going back
 * through the page history.
 */
package com.taobao.wireless.life;

import android.view.View;

final class WebViewBackListener implements View.OnClickListener {

    final WebViewActivity activity;

    WebViewBackListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
