/*
 * Runs the app's main screen, a horizontal group of pages built from the server's index. onCreate
 * inflates the root layout and calls loadIndex, which shows the loading view and sends the shared
 * index request through a new MainRequestCallback. showIndexPages then turns the response's
 * "index" array into PageLink items, builds the slide-in index menu once, and adds one page per
 * link according to its link type. The activity is also the scroll and item listener for those
 * views, so paging and the menu stay in step. Lifecycle methods show or hide pages, and onDestroy
 * drops every reference and ends the process when the screen is finishing. The static helpers take
 * the activity as an explicit argument.
 */
package com.taobao.wireless.life;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.statistic.TBS;
import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.message.MessageManager;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.NetConstants;
import com.taobao.wireless.android.user.LoginClient;
import com.taobao.wireless.life.market.model.PageLink;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.life.utils.TWCustomMenu;
import com.taobao.wireless.life.view.AppRecommendView;
import com.taobao.wireless.life.view.ErrorView;
import com.taobao.wireless.life.view.GoodsListView;
import com.taobao.wireless.life.view.MainCustomView;
import com.taobao.wireless.life.view.MainViewGroup;
import com.taobao.wireless.life.view.PageScrollListener;
import com.taobao.wireless.life.view.PageSelectListener;
import com.taobao.wireless.life.view.PageVisibility;
import com.taobao.wireless.life.view.RefreshableView;
import com.taobao.wireless.life.view.SlideIndexView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlidableMainActivity extends TWCustomMenu 
    implements PageScrollListener, PageSelectListener {
    /**
     * Built on the first loadIndex call and reused by every later call, so a retry sends the same
     * action, module and fpoint.
     */
    private BizRequest indexRequest;
    /**
     * One PageLink per entry of the response's "index" array, in array order. onPageSelected
     * checks page numbers against its size.
     */
    List pageItems = new ArrayList();
    RelativeLayout rootLayout;
    MainViewGroup mainViewGroup;
    ErrorView errorView;
    View loadingView;
    /**
     * Stays null until showIndexPages runs, and is created only on that method's first call.
     */
    SlideIndexView slideIndexView = null;
    GoodsListView goodsListView = null;
    /**
     * Holds either "start" or "stop". onStart and onRestart write it, onStop writes it, and
     * onNewIntent reads it.
     */
    private String lifeState = "start";
    /**
     * Static, so it is shared by all instances: true from the end of onCreate until onDestroy.
     */
    public static boolean started = false;
    Animation menuInAnimation;
    Animation menuOutAnimation;
    /**
     * Collects every "cuoluo" page so that onStop can call onHide on each of them, not only on the
     * visible one.
     */
    List refreshableViews = new ArrayList();
    /**
     * Static list that this class only clears and sets to null in onDestroy.
     */
    public static ArrayList pageList = null;
    MainCustomView customView;
    ImageView guideView;
    /**
     * Bound to this activity when the activity is constructed. onCreate posts message 1 to it.
     */
    private Handler handler = new MainMessageHandler(this);
    /**
     * Wall-clock milliseconds written by setLastRequestTime.
     */
    long lastRequestTime;
    
    // Builds the index menu and one page per index entry from the index response
    static void showIndexPages(SlidableMainActivity activity, BizResponse response) {
        // initViews runs before the lookup below. The view group's id is resolved by resource name
        // at run time. Registering the activity as scroll listener routes page movement to
        // onScroll and onScrollEnd.
        activity.initViews();
        int viewGroupId = activity.getResources().getIdentifier("viewGroup", "id", activity.getPackageName());
        activity.mainViewGroup = (MainViewGroup) activity.rootLayout.findViewById(viewGroupId);
        activity.mainViewGroup.setPageScrollListener(activity);
        
        // A JSONException partway through the array keeps the items already added and returns
        // before the menu or any page is built.
        JSONArray array = (JSONArray) response.getData("index");
        try {
            for (int index = 0; index < array.length(); index++) {
                JSONObject object = (JSONObject) array.get(index);
                activity.pageItems.add(new PageLink(object));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        
        // Only the first call builds the menu. It starts hidden (GONE), onScroll shows it, and its
        // slide gestures are passed to mainViewGroup.
        if (activity.slideIndexView == null) {
            int indexLayout = ResourceUtils.getLayoutId(activity, "index_page");
            activity.slideIndexView = (SlideIndexView) activity.getLayoutInflater().inflate(indexLayout, null);
            activity.rootLayout.addView(activity.slideIndexView);
            activity.slideIndexView.setItems(activity.pageItems);
            activity.slideIndexView.setOnItemClickListener(activity);
            activity.slideIndexView.setVisibility(View.GONE);
            activity.slideIndexView.setOnSlideListener(activity.mainViewGroup);
        }
        
        // The link type picks the page class, and a type other than the four below adds no page.
        // For example, the index [oper_home, cuoluo, apps] yields three pages in that order.
        for (int index = 0; index < activity.pageItems.size(); index++) {
            PageLink item = (PageLink) activity.pageItems.get(index);
            // The home page gets no fetch of its own: its request comes from the link's JSON, and
            // it is handed the index response itself. It is added to the group before it receives
            // that response and is shown.
            if (item.getLinkType().equals("oper_home")) {
                activity.customView = (MainCustomView) View.inflate(activity,
                        activity.getResources().getIdentifier("main_custom_view", "layout", activity.getPackageName()),
                        null);
                MainCustomView.setActivity(activity);
                activity.customView.onHide();
                int appName = activity.getResources().getIdentifier("app_name", "string", activity.getPackageName());
                activity.customView.setTitle(activity.getResources().getString(appName));
                activity.customView.setViewGroup(activity.mainViewGroup);
                int indexIcon = activity.getResources()
                        .getIdentifier("index_icon_selector", "drawable", activity.getPackageName());
                activity.customView.setIndexButton(indexIcon, new HomeCatalogClickListener(activity));
                // A link that is not valid JSON throws before addView, so no home page is added,
                // and the loop goes on with the next item.
                try {
                    BizRequest request = new BizRequest();
                    request.putJson(new JSONObject(item.getLink()));
                    activity.customView.setRequest(request);
                    activity.mainViewGroup.addView(activity.customView);
                    activity.customView.setResponse(response);
                    activity.customView.onShow();
                    // Passes loadFlag true, so showGuide starts one of the two startup threads
                    // whether or not the help image is shown.
                    activity.showGuide("main_page_help_have_shown",
                            ResourceUtils.getDrawableId(activity, "help_page_home"), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (item.getLinkType().equals("cuoluo")) {
                // Each "cuoluo" page fires its own getPage request at once, carrying the category
                // fpoint, the screen width in pixels, the net type and the link title.
                RefreshableView view = (RefreshableView) View.inflate(activity,
                        activity.getResources().getIdentifier("main_scroll_view", "layout", activity.getPackageName()),
                        null);
                activity.refreshableViews.add(view);
                view.setTitle(item.getTitle());
                view.setLeftButton(activity.getResources()
                        .getIdentifier("index_icon_selector", "drawable", activity.getPackageName()),
                        new ChannelCatalogClickListener(activity));
                BizRequest request = new BizRequest();
                request.setAction("getPage");
                request.setModule("pageService");
                int fpoint = ResourceUtils.getStringId(activity, "category");
                request.putString("fpoint", activity.getResources().getString(fpoint));
                request.putString("width", String.valueOf(ResourceUtils.getScreenWidth(activity)));
                request.putString("nettype", AppConfig.getInstance().netType);
                request.putString("title", item.getTitle());
                view.startRequest(request);
                activity.mainViewGroup.addView(view);
                view.attachGroup(activity.mainViewGroup);
                // Only a page that became the group's first child is shown now. onStart later
                // shows whichever page is current.
                if (activity.mainViewGroup.getChildAt(0).equals(view)) {
                    view.onShow();
                }
            } else if (item.getLinkType().equals("daquan")) {
                // Only the first "daquan" link creates a goods list page. Later ones are skipped,
                // so the page count can be lower than pageItems.size().
                if (activity.goodsListView == null) {
                    activity.goodsListView = (GoodsListView) View.inflate(activity,
                            activity.getResources().getIdentifier("good_list_view", "layout", activity.getPackageName()),
                            null);
                    activity.mainViewGroup.addView(activity.goodsListView);
                    activity.goodsListView.setMainViewGroup(activity.mainViewGroup);
                    activity.goodsListView.setTitle(item.getTitle());
                    int indexIcon = activity.getResources()
                            .getIdentifier("index_icon_selector", "drawable", activity.getPackageName());
                    activity.goodsListView.setLeftButton(indexIcon, new ListAllCatalogClickListener(activity));
                }
            } else if (item.getLinkType().equals("apps")) {
                // Recommendation pages send no request here. Each "apps" link adds its own view.
                AppRecommendView view = (AppRecommendView) View.inflate(activity,
                        activity.getResources().getIdentifier("app_recommend_view", "layout", activity.getPackageName()),
                        null);
                activity.mainViewGroup.addView(view);
                view.setTitle(item.getTitle());
                view.setIndexButton(activity.getResources()
                        .getIdentifier("index_icon_selector", "drawable", activity.getPackageName()),
                        new AppCatalogClickListener(activity));
            }
        }
        activity.setTabSelected(101);
    }
    
    /**
     * Reads the statistics key and secret from string resources looked up by name. It then sets
     * the channel, initialises statistics with a logger, and starts the session thread and the
     * message manager.
     */
    static void initStatistics(SlidableMainActivity activity) {
        int appKey = activity.getResources().getIdentifier("tb_app_key", "string", activity.getPackageName());
        int appSecret = activity.getResources().getIdentifier("tb_app_secret", "string", activity.getPackageName());
        TBS.setKey(activity.getResources().getString(appKey), activity.getResources().getString(appSecret));
        TBS.setChannel(AppConfig.getInstance().channel);
        TBS.init(activity, new InitFinishLogger(activity));
        new SessionInitThread(activity).start();
        MessageManager.start(activity.getApplicationContext());
    }
    
    /**
     * Hides any error view and shows the loading view before the request goes out. The loading
     * view is looked up again after clearLoadingView has set it to null.
     */
    final void loadIndex() {
        if (loadingView == null) {
            loadingView = findViewById(ResourceUtils.getId(this, 
                    "loading_page"));
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        
        loadingView.setVisibility(View.VISIBLE);
        
        if (indexRequest == null) {
            indexRequest = new BizRequest();
            indexRequest.setAction("getIndex");
            indexRequest.setModule("pageService");
            
            int fpoint = ResourceUtils.getStringId(this, "category");
            indexRequest.putString("fpoint", getResources().getString(fpoint));
        }

        // A new callback object is made on each call, while the request object stays shared across
        // calls.
        MainRequestCallback callback = new MainRequestCallback(this);
        callback.execute(indexRequest);
    }
    
    final void setLastRequestTime() {
        lastRequestTime = System.currentTimeMillis();
    }
    
    static void startBackgroundThread(SlidableMainActivity activity) {
        new ExitCleanupThread(activity).start();
    }
    
    /**
     * Drops the activity's guide reference and returns null in every case.
     */
    static ImageView clearGuideView(SlidableMainActivity activity) {
        activity.guideView = null;
        return null;
    }
    
    /**
     * Drops the loading view reference so that the next loadIndex looks it up again, and returns
     * null in every case.
     */
    static View clearLoadingView(SlidableMainActivity activity) {
        activity.loadingView = null;
        return null;
    }
    
    static void autoLogin(SlidableMainActivity activity) {
        // Logs in with the name and password held in AppConfig. The outcome goes to
        // SessionListener.
        LoginClient client = new LoginClient(activity, NetConstants.API_HOST);
        client.setCallback(new SessionListener(activity));
        client.login(AppConfig.getInstance().loginName, AppConfig.getInstance().loginPassword, true);
    }
    
    public final void openCheckin() {
        Intent intent = new Intent();
        
        intent.setClass(this, SignedActivity.class);
        startActivity(intent);
    }
    
    @Override
    public final void onSelect(int index) {
        // Moves the menu's highlight to the page now shown, so the menu mirrors paging.
        slideIndexView.selectIndex(index);
    }
    
    @Override
    public final void onPageSelected(int itemId) {
        // The menu is hidden even when the number is out of range. With 4 items, a value of 4 or
        // -1 only hides the menu.
        slideIndexView.hide();
        if (itemId >= 0 && itemId < pageItems.size()) {
            mainViewGroup.setCurrentIndex(itemId);
        }
    }
    
    @Override
    public final void onScroll(int itemId, int scrollState) {
        // A scroll state of 2 on the first page reveals the index menu. The last-page branch has
        // no effect.
        if (itemId == 0
                && scrollState == 2) {
            
            slideIndexView.show();
            
        } else if (itemId == mainViewGroup.getChildCount() - 1 
                && scrollState == 1) {
        }
    }
    
    @Override
    public final void onScrollEnd() {
        if (slideIndexView.getVisibility() == View.VISIBLE) { 
            slideIndexView.hide();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A returned "pagekey" equal to the home guide's preference key finishes this screen.
        // onDestroy then sees isFinishing() and exits the process.
        if (resultCode == RESULT_OK && data != null) {
            String pageKey = data.getStringExtra("pagekey");
            if ("main_page_help_have_shown".equals(pageKey)) {
                finish();
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, so this line stays above the
        // inflate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        menuInAnimation = 
            AnimationUtils.loadAnimation(this, 
                    getResources().getIdentifier("main_menu_in", "anim", 
                            getPackageName()));
        menuOutAnimation = 
            AnimationUtils.loadAnimation(this, 
                    getResources().getIdentifier("main_menu_out", "anim", 
                            getPackageName()));
        
        
        // Posted to this thread's own queue, so it is handled only after onCreate returns.
        handler.sendEmptyMessage(1);
        
        View mainView = View.inflate(this, 
                getResources().getIdentifier("main_view", "layout", 
                        getPackageName()), null);
        
        rootLayout = (RelativeLayout) mainView;
        
        setContentView(rootLayout);
        
        // Must follow setContentView, because loadIndex finds "loading_page" inside the content
        // view.
        loadIndex();
        started = true;
        // An intent whose action is the package name plus ".messages" also opens the message list
        // on top of this screen.
        if ((getPackageName() + ".messages").equals(getIntent().getAction())) {
            startActivity(new Intent(this, MessageListActivity.class));
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 1, the exit confirmation, builds a dialog. Any other id returns null.
        switch(id) {
            case 1:
                int appName = getResources().getIdentifier("app_name", "string", getPackageName());
                String appNameStr = getResources().getString(appName);
                
                // The message is built from the app_name string resource. Confirm and cancel are
                // handled by their own listener classes.
                dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                    .setMessage("确认要退出" + appNameStr + "吗?")
                    .setCancelable(true)
                    .setPositiveButton("确认",
                        new ExitDialogConfirmListener(this))
                    .setNegativeButton("取消",
                        new ExitDialogCancelListener(this))
                    .create();
                break;
            default:
                dialog = null;
        }
        
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Every page that implements PageVisibility gets onHide before the references below are
        // dropped.
        if (mainViewGroup != null) {
            // 通知view要隐藏了
            int size = mainViewGroup.getChildCount();
            for (int index = 0; index < size; index++) {
                View view = mainViewGroup.getChildAt(index);
                if (view instanceof PageVisibility) {
                    ((PageVisibility) view).onHide();
                }
            }
        }
        rootLayout  = null;
        
        mainViewGroup = null;
        
        loadingView = null;
        
        pageItems.clear();
        pageItems = null;
        
        slideIndexView = null;
        
        goodsListView = null;
        errorView = null;
        started = false;
        
        // Clearing the static list here means a later instance starts with pageList null.
        if (pageList != null) {
            pageList.clear();

            pageList = null;
        }
        
        System.gc();
        // Only a finishing screen ends the process: a rotation or a destroy by the system keeps it.
        if (isFinishing()) {
            System.exit(0);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled in order. An open guide image closes first. If there is no page
            // group yet, the default handling applies. On page 0 the exit dialog opens, and on any
            // other page the group goes back to page 0.
            if (guideView != null
                    && guideView.isShown()) {
                guideView.setVisibility(View.GONE);
                guideView = null;
                
            } else if (mainViewGroup == null) {
                return super.onKeyDown(keyCode, event);
            
            } else if (mainViewGroup.getCurrentIndex() == 0) {
                showDialog(1);
            } else {
                mainViewGroup.setCurrentIndex(0);
            }
            
            // Every branch except the missing-group one consumes the key.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The screen goes back to page 0 when the "firstPage" extra is true or lifeState is
        // "start". A stopped screen given no extra keeps its page.
        if (intent.getBooleanExtra("firstPage", false)) {
            if (mainViewGroup != null && mainViewGroup.getCurrentIndex() != 0) {
                mainViewGroup.setCurrentIndex(0);
            }
        } else if (lifeState.equals("start")) {
            if (mainViewGroup != null && mainViewGroup.getCurrentIndex() != 0) {
                mainViewGroup.setCurrentIndex(0);
            }
        }
        
        // Any open index menu closes on every new intent.
        if (slideIndexView != null && slideIndexView.isShown()) {
            slideIndexView.hide();
        }
        
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        
        lifeState = "start";
    }
    
    @Override
    protected void onStart() {
        super.onStart();

        // Only the current page is told to show, and only when it is a MainCustomView or a
        // RefreshableView.
        if (mainViewGroup != null) {
            int index = mainViewGroup.getCurrentIndex();
            View view = mainViewGroup.getChildAt(index);
            
            if (view instanceof MainCustomView) {
                ((MainCustomView) view).onShow();
            } else if (view instanceof RefreshableView) {
                ((RefreshableView) view).onShow();
            }
        }

        lifeState = "start";
    }
    
    
    @Override
    protected void onStop() {
        super.onStop();
        
        lifeState = "stop";
        
        // Every home and "cuoluo" page is hidden on stop, not just the one in view.
        if (customView != null) {
            customView.onHide();
        }
        for (int index = 0, size = refreshableViews.size(); index < size; index++) {
            ((RefreshableView)refreshableViews.get(index)).onHide();
        }
    }
    
    // Shows the help image once per preference key
    public final void showGuide(String pref, int resourceId, boolean loadFlag) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as true, so the image appears the first time. Writing false
        // afterwards keeps it from showing again for that key.
        boolean shown = preferences.getBoolean(pref, true);
        
        if (shown) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            
            guideView = new ImageView(this);
            guideView.setScaleType(ImageView.ScaleType.FIT_XY);
            guideView.setImageResource(resourceId);
            // Laid over the existing content at full size. A touch or the back key removes it.
            addContentView(guideView, layoutParams);
            guideView.setOnTouchListener(new HideOnTouchListener(this));
            
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(pref, false);
            editor.commit();
            
            // When loadFlag is true, either branch starts a thread: the alternate check after the
            // image is shown, the plain check otherwise. When loadFlag is false, no thread starts.
            if (loadFlag) {
                new StartupCheckAltThread(this).start();
            }
        } else if (loadFlag) {
            new StartupCheckThread(this).start();
        }
    }
}
