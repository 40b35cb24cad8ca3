/*
 * WebViewClient for WebViewActivity that shows the activity's progress bar while a page loads and
 * hides it when loading finishes. Each page start is also checked against the web logout address,
 * and a match logs out the local session.
 */
package com.taobao.wireless.life;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.wireless.android.session.UserSession;

public final class WebPageClient extends WebViewClient {

    final WebViewActivity activity;

    public WebPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Opening the web logout page also ends the local session.
        if (url.contains("http://login.m.taobao.com/logout.htm")) {
            UserSession.getInstance(activity).logout(activity);
        }
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
