/*
 * Apps page built from a layout. onFinishInflate finds the title, list and loading views by name
 * and at once sends the getAppList request; the AppListCallback answer ends in showApps or
 * showLoadError. Each app row's download button carries its AppItem as its tag, for the
 * DownloadClickListener on that button. Download progress comes back through handler, which
 * AppDownloadThread posts to.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.life.utils.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用推荐页: the list of apps the server recommends, each with a download button.
 */
public class AppRecommendView extends LinearLayout {

    Context context;
    DownloadDialog downloadDialog;
    /**
     * Created with the view itself; AppDownloadThread reads it from this field.
     */
    Handler handler = new DownloadToastHandler(this);
    /**
     * These views stay null until onFinishInflate runs, so setTitle and setIndexButton can only be
     * called after inflation.
     */
    private TitleView titleView;
    private LinearLayout listLayout;
    private View loadingView;
    private ImageLoader imageLoader = new ImageLoader();

    public AppRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final void setTitle(String title) {
        titleView.setTitle(title);
    }

    public final void setIndexButton(int iconResId, View.OnClickListener listener) {
        titleView.setLeftButton(iconResId, listener);
    }

    /**
     * One row per entry of "appList".
     */
    final void showApps(BizResponse response) {
        // The loading view is hidden first, so an empty or missing appList leaves a blank list
        // rather than the loading view.
        loadingView.setVisibility(View.GONE);
        JSONArray apps = (JSONArray) response.getData("appList");
        int rowLayout = ResourceUtils.getLayoutId(context, "app_item");
        // The null check in the loop condition turns a missing array into no rows.
        for (int i = 0; apps != null && i < apps.length(); i++) {
            JSONObject json = apps.optJSONObject(i);
            // optJSONObject gives null for entries that are not objects, and those are skipped.
            if (json == null) {
                continue;
            }
            AppItem app = new AppItem(json);
            // With a null root, the row's layout_* attributes are not applied; addView gives it
            // the list's default layout parameters.
            View row = inflate(context, rowLayout, null);
            imageLoader.loadImage(app.getIcon(), (ImageView) row.findViewById(ResourceUtils.getId(context, "app_icon")));
            ((TextView) row.findViewById(ResourceUtils.getId(context, "app_name"))).setText(app.getName());
            ((TextView) row.findViewById(ResourceUtils.getId(context, "app_desc"))).setText(app.getDescription());
            View download = row.findViewById(ResourceUtils.getId(context, "app_download"));
            // The tag is the only link from the button to its app.
            download.setTag(app);
            download.setOnClickListener(new DownloadClickListener(this));
            listLayout.addView(row);
        }
    }

    final void showLoadError() {
        loadingView.setVisibility(View.GONE);
        TextView text = new TextView(context);
        // setText with an int takes a string resource id, so the message comes from the app's
        // resources.
        text.setText(ResourceUtils.getStringId(context, "network_connect_fail_error_message"));
        listLayout.addView(text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TitleView) findViewById(ResourceUtils.getId(context, "main_title"));
        listLayout = (LinearLayout) findViewById(ResourceUtils.getId(context, "app_list"));
        loadingView = findViewById(ResourceUtils.getId(context, "loading_page"));
        BizRequest request = new BizRequest();
        request.setModule("pageService");
        request.setAction("getAppList");
        // The request is sent as soon as the views are found, so the list loads once each time the
        // view is inflated.
        new AppListCallback(this).execute(request);
    }
}
