/*
 * Shows the home page: a banner and operation grids filled from the "customList" of the home page
 * request. Each onShow asks for the list through a CustomListCallback until a response holding it
 * arrives. setResponse then hands that response to a CustomListHandler, and the loaded flag keeps
 * it from being shown twice. The banner auto-plays only between onShow and onHide. The static
 * openLink turns a LinkItem into the matching screen and serves banner taps; its checkin link
 * needs the activity set through setActivity.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.life.SlidableMainActivity;
import com.taobao.wireless.life.WebViewActivity;
import com.taobao.wireless.life.market.CommodityInforActivity;
import com.taobao.wireless.life.market.CommodityListActivity;
import com.taobao.wireless.life.market.model.LinkItem;
import com.taobao.wireless.life.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页视图: the banner and the operation grids of the home page, built from the "customList" of
 * the home page's request.
 */
public class MainCustomView extends RelativeLayout implements PageSelectListener, PageVisibility {

    /**
     * Because the field is static, one activity serves every instance and openLink can reach it
     * without a view; checkin links open nothing while it is null.
     */
    private static SlidableMainActivity activity;

    Context context;
    View loadingView;
    ArrayList imageItems = new ArrayList();
    ShowCaseFlipper banner;
    ViewGroup container;
    List grids = new ArrayList();
    private TitleView titleView;
    private NestedScrollView scrollView;
    private BizRequest request;
    private CustomListCallback callback;
    /* customList已显示 */
    private boolean loaded = false;
    /**
     * Setting the response sends a message here (what 1) that carries it, so the list is built on
     * the handler's thread rather than inside the request callback.
     */
    private Handler handler = new CustomListHandler(this);

    public MainCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public static void setActivity(SlidableMainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Opens what the link names: "item" the item detail, "searchlist" the item list, "http" the
     * web page, "checkin" the daily check-in. The item and list links hold the request params as
     * JSON text.
     */
    public static void openLink(Context context, LinkItem item) {
        String type = item.getLinkType();
        Intent intent = new Intent();
        // A link that is not valid JSON is printed and dropped, so no screen opens.
        try {
            if ("item".equals(type)) {
                BizRequest request = new BizRequest();
                request.putJson(new JSONObject(item.getLink()));
                intent.setClass(context, CommodityInforActivity.class);
                intent.putExtra("request", request);
            } else if ("searchlist".equals(type)) {
                BizRequest request = new BizRequest();
                request.putJson(new JSONObject(item.getLink()));
                // The list request gets page 1 and 20 items per page added to the params taken
                // from the link's JSON.
                request.putLongParam("page_no", 1);
                request.putLongParam("page_size", 20);
                intent.setClass(context, CommodityListActivity.class);
                intent.putExtra("request", request);
                intent.putExtra("title", item.getTitle());
            } else if ("http".equals(type)) {
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("url", item.getLink());
                intent.putExtra("title", item.getTitle());
            } else if ("checkin".equals(type) && activity != null) {
                activity.openCheckin();
                return;
            } else {
                // Unknown link types, and checkin while no activity is set, open nothing.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        context.startActivity(intent);
    }

    public final void setTitle(String title) {
        titleView.setTitle(title);
    }

    public final void setIndexButton(int iconResId, View.OnClickListener listener) {
        titleView.setLeftButton(iconResId, listener);
    }

    public final void setViewGroup(MainViewGroup group) {
        scrollView.setMainViewGroup(group);
    }

    public final void setRequest(BizRequest request) {
        this.request = request;
    }

    /**
     * A response holding a "customList" is shown (once); others are left.
     */
    public final void setResponse(BizResponse response) {
        // loaded is set before the message is sent, so a second response that arrives before the
        // handler runs is dropped too.
        if (!loaded && response.getData("customList") != null) {
            loaded = true;
            handler.sendMessage(handler.obtainMessage(1, response));
        }
    }

    /**
     * Until the list is shown, each showing asks for it again.
     */
    @Override
    public final void onShow() {
        TBS.Page.create(getClass().getName(), "home");
        TBS.Page.enter(getClass().getName());
        // The page asks only when the list is not yet shown, a request has been set, and no
        // earlier call is still running, so showing the page twice in quick succession sends one
        // request.
        if (!loaded && request != null && (callback == null || !callback.isRunning())) {
            loadingView.setVisibility(View.VISIBLE);
            callback = new CustomListCallback(this);
            callback.execute(request);
        }
        banner.startAutoPlay();
    }

    @Override
    public final void onHide() {
        banner.stopAutoPlay();
    }

    /**
     * A tap on the banner's slide index.
     */
    @Override
    public final void onPageSelected(int index) {
        // Indexes outside the banner items are ignored. The statistics name counts from 1, so
        // index 0 is logged as home_page_slide_1.
        if (index >= 0 && index < imageItems.size()) {
            TBS.Page.ctrlClicked(CT.SlideShow, "home_page_slide_" + (index + 1));
            openLink(context, (LinkItem) imageItems.get(index));
        }
    }

    @Override
    protected void onFinishInflate() {
        // Looks up the child views by resource name once inflation is done. setTitle,
        // setIndexButton and setViewGroup use these views, so they must not be called before this
        // runs.
        super.onFinishInflate();
        titleView = (TitleView) findViewById(ResourceUtils.getId(context, "main_title"));
        scrollView = (NestedScrollView) findViewById(ResourceUtils.getId(context, "scroll_view"));
        container = (ViewGroup) findViewById(ResourceUtils.getId(context, "container"));
        banner = (ShowCaseFlipper) findViewById(ResourceUtils.getId(context, "banner"));
        loadingView = findViewById(ResourceUtils.getId(context, "loading_page"));
    }
}
