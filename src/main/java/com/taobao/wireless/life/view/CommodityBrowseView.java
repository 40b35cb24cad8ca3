/*
 * Commodity list screen built from a layout. onFinishInflate finds the title, BrowseScrollView,
 * error, loading, empty and like views by name and registers itself as the scroll view's
 * ScrollCallback. loadRequest must come next, since it makes the RecommendAdapter that hideErrors
 * and onNoMoreData read. The scroll view then reports through onAppended, onLoadFailedEmpty and
 * onNoMoreData, which switch among the loading, error and empty views. Touches are copied into
 * window coordinates for a GestureDetector driven by CommodityGestureListener.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.market.adapter.RecommendAdapter;
import com.taobao.wireless.life.utils.MarketLayoutBuilder;
import com.taobao.wireless.life.utils.ResourceUtils;

/**
 * 商品列表视图: the items a request finds, page by page (page_no) in a grid of tiles; a long
 * press adds the item to the favourites.
 */
public class CommodityBrowseView extends RelativeLayout implements ScrollCallback {

    Context context;
    BrowseScrollView browseView;
    private TitleView titleView;
    private ErrorView errorView;
    private View loadingView;
    private View emptyView;
    private CommodityLikePopup likePopup;
    private RecommendAdapter adapter;
    private GestureDetector gestureDetector;

    public CommodityBrowseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final void loadRequest(BizRequest request) {
        // Passing null makes MarketLayoutBuilder use BrowseLayoutManager.categoryCode20, rows of
        // 2, 3, 3, 2, 3, 3, 2 and 2 tiles, 20 tiles per round.
        adapter = new RecommendAdapter(context, new MarketLayoutBuilder((String) null));
        adapter.setRequest(request);
        browseView.setPageManager(adapter);
    }

    public final void setTitle(String title) {
        titleView.setTitle(title);
    }

    public final void setTitleAction(int iconResId, View.OnClickListener listener) {
        titleView.setLeftButton(iconResId, listener);
    }

    public final void setTitleMenu(int iconResId, View.OnClickListener listener) {
        titleView.setRightButton(iconResId, listener);
    }

    /**
     * Hides the error and (re)starts loading.
     */
    public final void hideErrors() {
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // The loading view comes back only while no items are shown; with items already on screen
        // a retry loads without it.
        if (adapter.getItemCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        browseView.startLoading();
    }

    /**
     * Stops loading and frees the views on screen; hideErrors starts again.
     */
    public final void stopLoading() {
        browseView.stopLoading();
    }

    /**
     * x and y are window coordinates; kind 1 = added, 2 = already a favourite.
     */
    final void showLikePopup(int kind, int x, int y) {
        int[] location = new int[2];
        getLocationInWindow(location);
        // The window position of this view is subtracted: a press at window (300, 500) on a view
        // placed at (0, 100) shows the popup at (300, 400).
        likePopup.showFeedback(kind, x - location[0], y - location[1]);
    }

    @Override
    public final void onAppended() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadFailedEmpty() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onNoMoreData() {
        loadingView.setVisibility(View.GONE);
        // Running out of data with no items at all shows the empty view; otherwise the items
        // already shown stay.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Long presses are looked for in window coordinates, as findItemAt takes them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int[] location = new int[2];
        getLocationInWindow(location);
        // The event is copied, so offsetting it leaves the original untouched for the children;
        // the copy is recycled after use.
        MotionEvent event = MotionEvent.obtain(ev);
        event.offsetLocation(location[0], location[1]);
        gestureDetector.onTouchEvent(event);
        event.recycle();
        // Returning false never takes the gesture: the children still get every touch and the
        // detector only watches.
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TitleView) findViewById(ResourceUtils.getId(context, "main_title"));
        browseView = (BrowseScrollView) findViewById(ResourceUtils.getId(context, "scroll_view"));
        browseView.setScrollCallback(this);
        errorView = (ErrorView) findViewById(ResourceUtils.getId(context, "error_view"));
        errorView.setListener(new CommodityBrowseErrorListener(this));
        loadingView = findViewById(ResourceUtils.getId(context, "loading_page"));
        emptyView = findViewById(ResourceUtils.getId(context, "empty_view"));
        likePopup = (CommodityLikePopup) findViewById(ResourceUtils.getId(context, "like"));
        // The detector is made here, so onInterceptTouchEvent depends on inflation having
        // finished.
        gestureDetector = new GestureDetector(context, new CommodityGestureListener(this));
    }
}
