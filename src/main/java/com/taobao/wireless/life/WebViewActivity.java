/*
 * Shows the URL passed in the intent's "url" extra in a WebView, using the intent's "title" extra
 * for the title bar. Unless "addMobileParams" is false, the ttid and session sid are appended as
 * query parameters. JavaScript and zoom are enabled. The cache is cleared when the page opens and
 * on low memory, and all cookies are removed when the screen is destroyed.
 */
package com.taobao.wireless.life;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.wht.chuangyijie.R;

import java.net.URLEncoder;

public class WebViewActivity extends BaseActivity {
    private WebView webView;
    View progressBar;

    @Override
    protected final String getPageName() {
        return "";
    }
    
    @Override
    protected final void initTitle(TitleBar titleBar) {
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setLeftButton(R.drawable.icon_back, new WebViewBackListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_view);
        
        setupTitleBar();

        String url = getIntent().getStringExtra("url");
        if (getIntent().getBooleanExtra("addMobileParams", true)) {
            // The separator depends on whether a query already exists. "a?x=1" becomes
            // "a?x=1&ttid=…&sid=…", and "a" becomes "a?ttid=…&sid=…". Only ttid is URL-encoded.
            if (url.contains("?")) {
            	url = url + "&ttid=" + URLEncoder.encode(AppConfig.getInstance().ttid) + "&sid=" + UserSession.sid;
            } else {
            	url = url + "?ttid=" + URLEncoder.encode(AppConfig.getInstance().ttid) + "&sid=" + UserSession.sid;
            }
        }
        
        webView = (WebView)findViewById(R.id.web_view);
        
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.requestFocus();
        webView.getSettings().setLoadWithOverviewMode(true);
        // Page loading events go to WebPageClient, which is given this activity.
        webView.setWebViewClient(new WebPageClient(this));
        webView.loadUrl(url);
        
        progressBar = findViewById(R.id.progress_bar);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        CookieManager instance = CookieManager.getInstance();
        if (instance != null) {
            // removeAllCookie clears every cookie stored for the app's WebViews, not only those
            // set by this page.
            instance.removeAllCookie();
        }
    }

    @Override
    public void onLowMemory() {
        webView.clearCache(true);
        super.onLowMemory();
    }

}
