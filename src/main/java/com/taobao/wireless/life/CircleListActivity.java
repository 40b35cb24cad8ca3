/*
 * Lists circle threads in a RefreshableListView. onCreate overlays a full-screen loading view and
 * builds the title bar. It then calls requestThreadList, which runs a queryThread request through
 * a CircleListRequestCallback kept in threadListLoader, and loadFirstPage. refreshList,
 * onNewIntent and onResume refresh through that same loader, and setRefreshing turns the title's
 * refresh button into a disabled spinner while a refresh runs. onStart and onStop load and clear
 * images on post views tracked by weak references. A successful result for request 119 removes
 * pendingThread from the adapter.
 */
package com.taobao.wireless.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.wireless.android.cache.CacheFacade;
import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.HttpFetcher;
import com.taobao.wireless.android.session.UserSession;
import com.taobao.wireless.life.market.model.MarketEntry;
import com.taobao.wireless.life.view.CirclePostView;
import com.taobao.wireless.life.view.ItemActionListener;
import com.taobao.wireless.life.view.RefreshableListView;
import com.taobao.wireless.wht.chuangyijie.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CircleListActivity extends BaseActivity {

    /**
     * -1 means nothing has loaded yet; updateFooter treats any value of 0 or less as an empty
     * list.
     */
    int listCount;
    /**
     * The thread to remove when request 119 comes back with RESULT_OK.
     */
    MarketEntry pendingThread;
    /**
     * WeakReference entries to list views; onStart and onStop drop the ones whose view has been
     * collected.
     */
    protected ArrayList postViewRefs = new ArrayList();
    protected BizRequest request;
    protected CircleListRequestCallback threadListLoader;
    protected ImageLoader imageLoader;
    protected long currentUserId;
    RelativeLayout rootLayout;
    RefreshableListView refreshableList;
    boolean hasLoaded;
    View footerView;
    View loadingView;
    BasePostAdapter listAdapter;
    boolean destroyed;
    /**
     * Milliseconds from System.currentTimeMillis. At 0, the first onResume that finds a list
     * always starts a refresh.
     */
    long lastRefreshTime;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * activity.
     */
    Handler scrollCheckHandler;

    /**
     * Lets refreshList skip starting a second refresh while one is running.
     */
    private boolean refreshing;


    public CircleListActivity() {
        listCount = -1;
        rootLayout = null;
        hasLoaded = false;
        listAdapter = null;
        currentUserId = -1L;
        refreshableList = null;
        imageLoader = null;
        lastRefreshTime = 0L;
        destroyed = false;
        refreshing = false;
        scrollCheckHandler = new Handler();
    }

    // Adds, updates or removes the list footer; with no items yet the footer is always removed.
    static void updateFooter(CircleListActivity activity, boolean showProgress, String hint) {
        // With no items both are forced off, so the footer is removed. For example, listCount 0
        // with hint "loading" and showProgress true still removes it.
        if (activity.listCount <= 0) {
            hint = null;
            showProgress = false;
        }
        // A hint of only spaces counts as empty.
        if (!showProgress && (hint == null || hint.trim().equals(""))) {
            if (activity.footerView != null) {
                activity.refreshableList.removeFooterView(activity.footerView);
                activity.footerView = null;
            }
        } else {
            // footerView doubles as the attached flag: non-null means it is in the list, so it is
            // inflated and added at most once until removed.
            if (activity.footerView == null) {
                activity.footerView = activity.getLayoutInflater().inflate(R.layout.footer_loading_view_1, null);
                activity.refreshableList.addFooterView(activity.footerView);
            }
            int progressId = activity.getResources().getIdentifier("progress_bar", "id", activity.getPackageName());
            // Here the bar uses GONE rather than INVISIBLE, so the hint text takes its place.
            int visibility = !showProgress ? View.GONE : View.VISIBLE;
            activity.footerView.findViewById(progressId).setVisibility(visibility);
            int hintId = activity.getResources()
                    .getIdentifier("progress_hint_text", "id", activity.getPackageName());
            ((TextView) activity.footerView.findViewById(hintId)).setText(hint);
        }
    }

    final void refreshList() {
        // The scroll to the top below happens whether or not a new refresh was started.
        if(!refreshing) {
            if(refreshableList != null) {
                refreshableList.beginRefresh();
            }
            threadListLoader.refresh();
        }
        if(refreshableList != null) {
            refreshableList.setSelection(0);
        }
    }

    /**
     * Always returns true after marking the list as loaded.
     */
    static boolean markLoaded(CircleListActivity activity) {
        activity.hasLoaded = true;
        return true;
    }

    @Override
    protected final String getPageName() {
        return "quanzi";
    }

    @Override
    protected void initTitle(TitleBar titlebar) {
        titlebar.setTitle("圈子");

        setRightButton(R.drawable.title_btn_refresh_selector, new RefreshClickListener(this));
    }

    protected void setRefreshing(boolean flag)
    {
        refreshing = flag;
        if(!flag) {
            // The button is looked up by resource name on each call, so the title bar must already
            // be built.
            ImageButton imagebutton = (ImageButton)findViewById(getResources().getIdentifier("title_event_right", "id", getPackageName()));
            imagebutton.setEnabled(true);
            imagebutton.setAnimation(null);
            imagebutton.invalidate();
        } else {
            ImageButton imagebutton1 = (ImageButton)findViewById(getResources().getIdentifier("title_event_right", "id", getPackageName()));
            imagebutton1.setEnabled(false);

            // 220000 degrees over 500000 ms is 440 degrees per second, held constant by the linear
            // interpolator. The spin runs for about 500 seconds unless setRefreshing(false) clears
            // the animation first.
            Animation animation = new RotateAnimation(0.0F, 220000.0F, imagebutton1.getLayoutParams().width / 2, imagebutton1.getLayoutParams().height / 2);
            animation.setDuration(500000L);
            animation.setInterpolator(new LinearInterpolator());
            imagebutton1.setAnimation(animation);
            animation.start();
        }
    }


    /**
     * Starts a fresh query for page 1 with newThreadId 0 and replaces the loader. refreshList and
     * onResume depend on the loader, so this must run in onCreate before them.
     */
    protected void requestThreadList() {
        BizRequest bizrequest = new BizRequest();
        bizrequest.setModule("groupService");
        bizrequest.setAction("queryThread");
        bizrequest.putLongParam("pageSize", 50L);
        // The query asks for pages of 50 and passes newThreadId 0; pageIndex 1 is added just
        // before execute.
        bizrequest.putLongParam("newThreadId", 0L);
        threadListLoader = new CircleListRequestCallback(this);
        threadListLoader.setRequest(bizrequest);
        request = bizrequest;
        request.putLongParam("pageIndex", 1L);
        threadListLoader.execute(request);
    }

    protected final void setupPublishButton(boolean flag) {
        // true shows the new-post button on the left, and false hides the left button.
        if(flag) {
            setLeftButton(R.drawable.circle_new_post_selector, new PublishClickListener(this));
        } else {
            setLeftButtonVisible(false);
        }
    }

    protected void loadFirstPage() {
        initViews();
        setTabSelected(102);
    }

    /**
     * Subclasses can override this to supply a different BasePostAdapter.
     */
    protected BasePostAdapter createAdapter() {
        return new CircleListAdapter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 119 removes pendingThread from the list, so it must have been
        // set before that activity was started.
        if(resultCode == RESULT_OK && requestCode == 119)
        {
            // The item is removed and the list redrawn, then pendingThread is cleared so a later
            // result cannot remove it again.
            listAdapter.removeItem(pendingThread);
            listAdapter.notifyDataSetChanged();
            pendingThread = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // reading the singletons makes sure they are initialized
        CacheFacade cacheFacade = CacheFacade.instance;
        HttpFetcher httpFetcher = HttpFetcher.instance;
        imageLoader = new ImageLoader();

        // The -1, -1 arguments are MATCH_PARENT, so the loading view covers the whole root layout.
        loadingView = View.inflate(this, R.layout.loading_page, null);
        setContentView(R.layout.circle_list_page);
        rootLayout = (RelativeLayout) findViewById(R.id.circle_list_root);
        rootLayout.addView(loadingView, -1, -1);
        rootLayout.setBackgroundResource(R.color.light_gray_bg);
        setupTitleBar();
        // The title bar is set up first and the loader created before loadFirstPage builds the
        // views.
        requestThreadList();
        loadFirstPage();
    }


    @Override
    protected void onDestroy() {
        destroyed = true;
        // Released before being nulled, so any later use of imageLoader in this activity would
        // fail.
        imageLoader.release();
        imageLoader = null;
        loadingView = null;
        footerView = null;
        listAdapter = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        long userId = -1L;
        if(UserSession.isLoggedIn()) {
            // Long.parseLong throws NumberFormatException if the session id is not a decimal
            // number.
            userId = Long.parseLong(UserSession.userId);
        }

        // When the signed-in user changes (including to or from -1), rows are redrawn for the new
        // user.
        if(currentUserId != userId) {
            currentUserId = userId;

            if(listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }

        if(refreshableList != null) {
            long time = System.currentTimeMillis();
            // 0x6ddd00 is 7,200,000 ms, or two hours. A resume at least that long after
            // lastRefreshTime starts a refresh.
            if(time - lastRefreshTime >= 0x6ddd00L) {
                // Only scrolls to the top when the adapter has rows.
                if(refreshableList.getAdapter().getCount() > 0) {
                    refreshableList.setSelection(0);
                }
                refreshableList.beginRefresh();
                // Unlike refreshList, this path does not check the refreshing flag.
                threadListLoader.refresh();
            }
        }

    }

    @Override
    protected void onStart() {
        // Backwards so that remove(i) does not disturb the indexes still to be visited; only
        // CirclePostView entries load images.
        for(int i = -1 + postViewRefs.size(); i >= 0; i--) {
            View view = (View)((WeakReference)postViewRefs.get(i)).get();
            if (view == null) {
                postViewRefs.remove(i);
            } else if(view instanceof CirclePostView) {
                ((CirclePostView)view).loadImages();
            }
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        for(int i = -1 + postViewRefs.size(); i >= 0; i--) {
            View view = (View)((WeakReference)postViewRefs.get(i)).get();
            if(view == null) {
                postViewRefs.remove(i);
            } else if(view instanceof CirclePostView) {
                ((CirclePostView)view).clearImages();
            }
        }

    }


    /**
     * These listeners are created as field initializers, so they already exist when onCreate runs.
     */
    ItemActionListener loadMoreListener = new CircleListClickListener(this);
    View.OnTouchListener touchListener = new ListTouchListener(this);
    AbsListView.OnScrollListener scrollListener = new CircleListScrollListener(this);


}
