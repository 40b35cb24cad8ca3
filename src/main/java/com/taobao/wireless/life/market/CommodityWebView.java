/*
 * Shows a product's rich description in a WebView. onCreate calls loadItemDesc, which sends a
 * getItemDesc request for the "commodity_bean" product through CommodityWebRequestCallback. Two
 * static helpers take the activity and render either the description or a network-error screen
 * with reload and settings buttons. All WebView cookies are removed on destroy, and the web cache
 * is cleared on low memory once the WebView exists.
 */
package com.taobao.wireless.life.market;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.life.BaseActivity;
import com.taobao.wireless.life.TitleBar;
import com.taobao.wireless.life.market.model.ProductItem;
import com.taobao.wireless.life.utils.ResourceUtils;

import java.lang.reflect.Field;

import org.json.JSONArray;

public class CommodityWebView extends BaseActivity {

	WebView webView;

	private BizRequest request;

	/**
	 * Swaps in the no_result layout and reveals its button row. The first button reloads and the
	 * second opens network settings, each through its own listener.
	 */
	static void showLoadError(CommodityWebView activity) {
		int layoutId = activity.getResources().getIdentifier("no_result", "layout", activity.getPackageName());
		activity.setContentView(activity.getLayoutInflater().inflate(layoutId, null));
		((TextView) activity.findViewById(activity.getResources().getIdentifier("error_desc", "id",
				activity.getPackageName())))
				.setText(activity.getString(ResourceUtils.getStringId(activity, "network_connect_fail_error_message")));
		activity.findViewById(ResourceUtils.getId(activity, "error_btn_layout")).setVisibility(View.VISIBLE);
		((Button) activity.findViewById(ResourceUtils.getId(activity, "error_btn1")))
				.setOnClickListener(new CommodityWebReloadListener(activity));
		((Button) activity.findViewById(ResourceUtils.getId(activity, "error_btn2")))
				.setOnClickListener(new CommodityWebNetworkSettingsListener(activity));
	}

	/** Joins the returned description pages into one HTML document and shows it. */
	static void showItemDesc(CommodityWebView activity, BizResponse response) {
		// Missing or empty pages fall through to the no-details screen instead of showing an empty
		// WebView.
		JSONArray pages = response.getData().optJSONArray("pages");
		if (pages != null && pages.length() != 0) {
			// Pages are joined in order with no separator. For example, ["<p>a", "</p>"] becomes
			// "<p>a</p>".
			String html = "";
			for (int i = 0; i < pages.length(); i++) {
				html = html + pages.optString(i);
			}
			activity.findViewById(ResourceUtils.getId(activity, "progress_bar_1")).setVisibility(View.GONE);
			// webView is assigned only here, so it stays null until a description has loaded.
			// onLowMemory checks for that null.
			activity.webView = (WebView) activity.findViewById(ResourceUtils.getId(activity, "web_view"));
			activity.webView.clearCache(true);
			activity.webView.getSettings().setJavaScriptEnabled(true);
			activity.webView.getSettings().setSupportZoom(true);
			activity.webView.getSettings().setBuiltInZoomControls(true);
			activity.webView.getSettings().setDefaultTextEncodingName("UTF-8");
			activity.webView.getSettings().setLoadWithOverviewMode(true);
			activity.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			activity.webView.requestFocus();
			activity.webView.setWebViewClient(new WebViewClient());
			// With a null base URL, the markup is rendered as given in UTF-8, and relative links
			// have no page base to resolve against.
			activity.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			// Runs after built-in zoom is enabled, so zoom stays available while the on-screen
			// zoom buttons are hidden.
			activity.setZoomControlGone(activity.webView);
		} else {
			activity.setContentView(ResourceUtils.getLayoutId(activity, "no_result"));
			((TextView) activity.findViewById(ResourceUtils.getId(activity, "error_desc")))
					.setText("亲，抱歉这个宝贝没有详情信息哦");
			((ImageView) activity.findViewById(ResourceUtils.getId(activity, "error_image")))
					.setImageResource(ResourceUtils.getDrawableId(activity, "no_message"));
		}
	}

	/**
	 * The request field is rebuilt on each call, so a reload sends a new getItemDesc for the same
	 * product.
	 */
	final void loadItemDesc() {
		final ProductItem commodityBean = (ProductItem) getIntent()
				.getSerializableExtra("commodity_bean");
		request = new BizRequest();
		request.setAction("getItemDesc");
		request.setModule("itemService");
		request.putLongParam("num_iid", commodityBean.getNumIid());
		new CommodityWebRequestCallback(this).execute(request);
	}

    @Override
    protected final String getPageName() {
        return "";
    }


    @Override
    protected final void initTitle(TitleBar titleBar) {
        titleBar.setTitle("图文详情");
        titleBar.setLeftButton(ResourceUtils.getDrawableId(this, "icon_back"), new CommodityWebCloseListener(this));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载数据
		loadItemDesc();
		setupTitleBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		final CookieManager cookieManager = CookieManager.getInstance();
		// CookieManager is shared across the process, so this removes every WebView cookie in the
		// app, not only this page's.
		if (cookieManager != null)
			cookieManager.removeAllCookie();
	}

	@Override
	public void onLowMemory() {
		if (webView != null)
			webView.clearCache(true);
		super.onLowMemory();
	}

	/**
	 * Uses reflection to reach the private WebView field mZoomButtonsController and sets it to a
	 * new controller whose zoom controls are already GONE. If the field is absent or access is
	 * refused, the exception is logged and the default controls stay.
	 */
	public void setZoomControlGone(final View view) {
		Field mZoomButtonsController;
		try {
			mZoomButtonsController = WebView.class
					.getDeclaredField("mZoomButtonsController");
			mZoomButtonsController.setAccessible(true);
			ZoomButtonsController mZoomButtonsControllerNewInstance = new ZoomButtonsController(
					view);
			mZoomButtonsControllerNewInstance.getZoomControls().setVisibility(
					View.GONE);
			try {
				mZoomButtonsController.set(view,
						mZoomButtonsControllerNewInstance);
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (final SecurityException e) {
			e.printStackTrace();
		} catch (final NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
}
