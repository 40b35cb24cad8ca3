/*
 * Shows page items from a PageManager's LayoutBuilder inside one ContentLayout and keeps only the
 * items near the viewport attached, pooling detached views for reuse. onScrollChanged drives the
 * work: it records scrollY, asks for the next page when the bottom is reached, and otherwise calls
 * refreshVisibleItems, which detaches views outside a window from one screen above to two screens
 * below and attaches selected items inside it. The PageManager reports back through the
 * ScrollListener callbacks, which clear the loading flag and hide the loading view;
 * onAppendFinished also turns every polled item into a view. setPageManager must be called before
 * startLoading or any scroll, because nearly every path dereferences pageManager. Touch handling
 * works with a MainViewGroup's blocked flag and posts a delayed scroll-finish message.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.taobao.wireless.life.market.model.PageBean;
import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.utils.LayoutBuilder;
import com.taobao.wireless.life.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义了可扩展的ScrollView
 *
 */
public class BrowseScrollView extends ScrollView implements ScrollListener {

    /**
     * Reused by onNoMoreData, so repeated end-of-data notices update one Toast instead of creating
     * new ones.
     */
    Toast toast;

    /**
     * Optional; when null, onTouchEvent always forwards to ScrollView and no blocking takes place.
     */
    private MainViewGroup mainGroup;
    private Context context = null;

    private Path clipPath = new Path();

    private ContentLayout contentLayout;
    private View loadingView;
    /**
     * Supplies layout blocks, item views, recycling and paging; setPageManager registers this view
     * as its listener.
     */
    private PageManager pageManager;
    /* 已向上或向下滚动 */
    private int scrollY = 0;
    /**
     * scrollY at the last refresh; compared with scrollY to tell scroll direction in
     * refreshVisibleItems.
     */
    private int lastScrollY = 0;
    /* 屏幕高度 */
    private int screenHeight = 0;
    /* 滑动加载阈值 */
    private int loadThreshold = 0;
    /* 页数 */
    private int pageCounter = 0;

    /* 可视的view */
    List visibleViews = new ArrayList();
    /* 回收的view */
    List recycledViews = new ArrayList();
    /* 全部可视的item */
    private List loadedItems = new ArrayList();

    /* 内容容器底部Y轴位置 */
    int contentBottom = 0;

    /* 是否正在加载下一页 */
    private boolean loading = false;

    /* 是否在最底部加一条空白区域 */
    boolean bottomSpaceEnabled = false;

    private ScrollCallback scrollCallback;

    private GestureDetector gestureDetector;

    /* 滚动始末Item Handler */
    private Handler handler = new ScrollHandler(this);

    /**
     * Sent 500 ms after each ACTION_UP or ACTION_CANCEL; a newer release removes the pending one
     * first.
     */
    private static final int MSG_SCROLL_FINISH = 0x02;

    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL; only then can a large
     * scroll step block mainGroup.
     */
    private boolean touchActive = false;

    /**
     * Set by startLoading and cleared by stopLoading; onNoMoreData shows its toast only while this
     * is true.
     */
    boolean started = false;

    boolean hasMore = false;;

    int bottomBarHeight;

    /**
     * The loading view is placed this far above contentBottom, so it overlaps the end of the last
     * row.
     */
    int loadingOffset;

    /**
     * Exists only after setBottomSpaceEnabled(true); onAppendFinished moves its top margin to
     * contentBottom.
     */
    private View bottomSpacer;

    public BrowseScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;

        setVerticalFadingEdgeEnabled(false);

        screenHeight = ResourceUtils.getScreenHeight(context);
        // Example: a 1920 px screen gives a threshold of 640 px.
        loadThreshold = screenHeight / 3;

        // Item views, the loading view and the spacer are all children of contentLayout, the
        // ScrollView's single child.
        contentLayout = new ContentLayout(this, context);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(contentLayout);

        int id= ResourceUtils.getDimenId(context, "bottom_bar_height");
        bottomBarHeight = (int) context.getResources().getDimension(id);
        loadingOffset = ResourceUtils.dpToPx(context, 30.0F);
        // LOADING_VIEW
        int loadingLayoutId = ResourceUtils.getLayoutId(context, "next_page_loading");
        // Inflated without a parent, so its layout params are set explicitly before adding it.
        loadingView = LayoutInflater.from(context).inflate(loadingLayoutId, null);
        loadingView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // Added once and kept hidden; onScrollChanged shows it at the bottom and the load
        // callbacks hide it again.
        contentLayout.addView(loadingView);
        loadingView.setVisibility(View.INVISIBLE);

        gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
    }

    private void setLoadingVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    /**
     * Window passed to the last loadItemsInRange (or preset by startLoading); refreshVisibleItems
     * skips work while the viewport stays inside it.
     */
    private int rangeTop;
    private int rangeBottom;

    /**
     * Attaches views for items that are selected, not yet loaded, and whose top or bottom edge
     * lies in [top, bottom]. A block qualifies if its start or end lies in the range or it spans
     * the whole range. Example: range 0–2000 and a block at index 1500 with height 1000 (end 2500)
     * qualifies by its start.
     */
    private void loadItemsInRange(int top, int bottom) {

        rangeBottom = bottom;
        rangeTop = top;

        LayoutBuilder layoutBuilder = pageManager.getLayoutBuilder();

        for (int i = 0; i < layoutBuilder.getBlockCount(); i++) {

            PageBean block = layoutBuilder.getBlock(i);
            /* 当前块的起始值和终止值 */
            int index = block.getIndex();
            int endIndex = block.getIndex() + block.getHeight();
            /* 当前块与给定范围有交集 */
            if ((index >= top && index <= bottom) || (endIndex >= top && endIndex <= bottom)
                    || (index <= top && endIndex >= bottom)) {
                List items = block.getItems();
                for (int j = 0; j < items.size(); j++) {
                    PageItem item = (PageItem) (items.get(j));
                    // Already attached items are skipped, so overlapping refresh windows add no
                    // duplicate views.
                    if (loadedItems.contains(item)) {
                        continue;
                    }
                    /* 选择性加载 */
                    if (!item.selected) {
                        continue;
                    }
                    if ((item.rect.bottom >= top && item.rect.bottom <= bottom)
                            || (item.rect.top >= top && item.rect.top <= bottom)) {
                        // The pooled view, or null when the pool is empty, is handed to
                        // getItemView.
                        android.view.View itemView = pageManager.getItemView(item,
                                obtainRecycledView());
                        contentLayout.addView(itemView);
                        visibleViews.add(itemView);
                        loadedItems.add(items.get(j));
                    }
                }

            }
        }
    }

    /**
     * Hands out the oldest recycled view, or null when the pool is empty. getItemView then
     * receives null.
     */
    private View obtainRecycledView() {
        View freeView = null;
        if (recycledViews.size() > 0) {
            freeView = (View) recycledViews.remove(0);
        }
        return freeView;
    }

    /** 给定一个坐标点 返回该点对应的 item */
    public final PageItem findItemAt(int x, int y) {

        /* 取内部视图左上角距离屏幕坐标 */
        int[] locationInWindow = new int[2];
        getLocationInWindow(locationInWindow);
        x -= locationInWindow[0];
        y -= locationInWindow[1];

        // Points on or above/left of the view's top-left corner give null.
        if (x <= 0 || y <= 0) {
            return null;
        }

        /* scrollY表示当前滚动的距离 */
        y += scrollY;

        LayoutBuilder layoutBuilder = pageManager.getLayoutBuilder();

        for (int i = 0; i < layoutBuilder.getBlockCount(); i++) {

            PageBean block = layoutBuilder.getBlock(i);
            /* 当前块的起始值和终止值 */
            int index = block.getIndex();
            int endIndex = block.getIndex() + block.getHeight();

            // Only blocks whose vertical span contains y are searched.
            if (index > y || endIndex < y) {
                continue;
            }
            List items = block.getItems();
            for (int j = 0; j < items.size(); j++) {
                PageItem item = (PageItem) (items.get(j));
                if (x >= item.rect.left && x <= item.rect.right && y >= item.rect.top
                        && y <= item.rect.bottom) {
                    return item;
                }
            }

        }

        return null;
    }

    /**
     * Drains the LayoutBuilder's pollItem queue until it returns null, attaching a view for each
     * item without any range or selection check. contentBottom follows the last polled item's
     * bottom edge, which places the spacer here and the loading view on the next bottom reach.
     */
    @Override
    public final void onAppendFinished() {
        /* 将上一页加载进来的数据填充到View */

        PageItem item = pageManager.getLayoutBuilder().pollItem();
        /* 消耗完所有的Item数据 */
        while (item != null) {

            View view = pageManager.getItemView(item, obtainRecycledView());

            contentLayout.addView(view);

            // The same view is registered at most once, even if getItemView returns a view
            // already in visibleViews.
            if (!visibleViews.contains(view)) {
                visibleViews.add(view);
                loadedItems.add(item);
            }

            contentBottom = item.rect.bottom;

            item = pageManager.getLayoutBuilder().pollItem();
        }

        int bottom = contentBottom;
        if (bottomSpacer != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomSpacer
                    .getLayoutParams();
            layoutParams.topMargin = bottom;
            bottomSpacer.setLayoutParams(layoutParams);
        }

        setLoadingVisibility(View.INVISIBLE);

        // Counts completed appends; the next bottom reach requests page pageCounter + 1.
        pageCounter++;

        // Cleared only after the views are attached, so the loading state spans the whole append.
        loading = false;

        if (scrollCallback != null) {
            scrollCallback.onAppended();
        }
    }

    public final void setMainGroup(MainViewGroup mainGroup) {
        this.mainGroup = mainGroup;
    }

    public final void setPageManager(PageManager pageManager) {
        this.pageManager = pageManager;
        // Routes onAppendFinished, onLoadFailed, onNoMoreData, onLoadCancelled and refreshViews to
        // this view.
        this.pageManager.setScrollListener(this);
    }

    public final void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Each call with true creates and adds another spacer, and bottomSpacer refers to the newest
     * one.
     */
    public final void setBottomSpaceEnabled(boolean bottomSpaceEnabled) {
        this.bottomSpaceEnabled = bottomSpaceEnabled;
        if (this.bottomSpaceEnabled) {
            bottomSpacer = new View(context);
            int dimenId = ResourceUtils.getDimenId(context, "bottom_bar_height");
            int height = (int) getResources().getDimension(dimenId);
            // Same dimension resource as bottomBarHeight.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, height);
            bottomSpacer.setLayoutParams(layoutParams);
            contentLayout.addView(bottomSpacer);
        }
    }

    @Override
    public final void onLoadFailed() {
        /* 加载失败隐藏LOADING_VIEW */
        loading = false;
        setLoadingVisibility(View.INVISIBLE);
        // The empty-list callback runs only when a callback is set and no block has loaded; every
        // other case, including a null callback, shows the toast.
        if (scrollCallback != null && pageManager.getLayoutBuilder().getBlockCount() == 0) {
            scrollCallback.onLoadFailedEmpty();
        } else {
            Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onNoMoreData() {
        loading = false;

        /* 没有更多内容则隐藏LOADING VIEW */
        setLoadingVisibility(View.INVISIBLE);

        if (scrollCallback != null) {
            scrollCallback.onNoMoreData();
        }

        LayoutBuilder layoutBuilder = pageManager.getLayoutBuilder();
        // With no blocks loaded, or after stopLoading, no toast appears.
        if (layoutBuilder.getBlockCount() > 0 && started) {
            if (toast == null) {
                toast = Toast.makeText(context, "亲，已经没有了哦!", Toast.LENGTH_SHORT);
            } else {
                toast.setText("亲，已经没有了哦!");
            }
            toast.show();
        }
    }

    @Override
    public final void refreshViews() {
        // Views are brought up to date in place: they stay attached and stay in visibleViews.
        for (View view : (List<View>) visibleViews) {
            pageManager.updateView(view);
        }
        invalidate();
    }

    @Override
    public final void onLoadCancelled() {
        loading = false;
        setLoadingVisibility(View.INVISIBLE);
    }

    /**
     * Scrolling down, it returns while the loaded bottom is still more than loadThreshold below
     * the viewport bottom; scrolling up, while scrollY is more than loadThreshold below rangeTop.
     * Example: screen 1800, threshold 600, rangeBottom 5400, scrollY 2000 gives 5400 − 3800 = 1600
     * > 600, so nothing changes.
     */
    public final void refreshVisibleItems() {
        /* 已加载范围距离当前位置超过阈值时不刷新 */
        if (lastScrollY < scrollY) {
            if (rangeBottom - (scrollY + screenHeight) > loadThreshold) {
                return;
            }
        } else {
            if ((scrollY - rangeTop) > loadThreshold) {
                return;
            }
        }
        int top = scrollY - screenHeight;
        if (top < 0) {
            top = 0;
        }
        // Window runs from one screen above the viewport (clamped to 0) to two screens below its
        // top.
        int bottom = scrollY + screenHeight + screenHeight;

        // Views are collected and removed after the loop, so indices stay valid while iterating.
        List removedViews = new ArrayList();
        for (int i = 0; i < visibleViews.size(); i++) {
            View view = (View) visibleViews.get(i);
            // Each attached view's tag must be its PageItem; an untagged view would throw
            // NullPointerException on item.rect.
            PageItem item = (PageItem) view.getTag();
            if (item.rect.bottom < top || item.rect.top > bottom) {
                contentLayout.removeView(view);
                pageManager.recycleView(view);
                view.setTag(null);
                removedViews.add(view);
                // Dropping the item lets a later loadItemsInRange attach it again when it comes
                // back into range.
                loadedItems.remove(item);

                /* 添加到回收里面 */
                recycledViews.add(view);
            }
        }

        visibleViews.removeAll(removedViews);

        loadItemsInRange(top, bottom);

    }

    public final void startLoading() {

        // Paging state and blocks are reset, so the block count below normally decides a fresh
        // load of page 1.
        pageManager.reset();
        pageManager.clear();

        if (pageManager.getLayoutBuilder().getBlockCount() == 0) {
            pageManager.loadPage(1);
            // 屏幕的上下屏幕高度,保证刷新精确
            rangeTop = scrollY - screenHeight;
            rangeBottom = scrollY + screenHeight + screenHeight;
        } else {
            // With blocks already present, only items on the current screen are attached.
            loadItemsInRange(scrollY, scrollY + screenHeight);
        }
        started = true;
    }

    public final void stopLoading() {

        started = false;

        // Paging is stopped, then every attached view is detached, untagged and pooled for reuse.
        pageManager.stop();
        pageManager.cancel();
        for (int i = 0; i < visibleViews.size(); i++) {
            View view = (View) visibleViews.get(i);
            contentLayout.removeView(view);
            pageManager.recycleView(view);
            view.setTag(null);
            recycledViews.add(view);
        }

        visibleViews.clear();
        // Emptying loadedItems lets the next start or refresh attach those items again.
        loadedItems.clear();

        /* 滚动到底部加载更多的view隐藏 */
        setLoadingVisibility(View.INVISIBLE);

        if (lastScrollY < scrollY) {
            if (rangeBottom - (scrollY + screenHeight) > loadThreshold) {
                return;
            }
        } else {
            if ((scrollY - rangeTop) > loadThreshold) {
                return;
            }
        }
    }

    public final PageManager getPageManager() {
        return pageManager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The gesture detector sees events only while mainGroup exists and is not blocked;
        // interception is still decided by ScrollView.
        if (mainGroup != null && !mainGroup.isBlocked()) {
            // 手势识别
            gestureDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Negative offsets are clamped to 0 before being stored.
        if (t < 0) {
            t = 0;
        }
        this.scrollY = t;
        /* 已滚动到底部 */
        if (getHeight() + t >= computeVerticalScrollRange()) {
            // The loading view's visibility acts as the guard: while it is shown, further bottom
            // scrolls request nothing until a callback hides it.
            if (loadingView.getVisibility() != View.VISIBLE) {
                loading = true;
                int bottom = contentBottom;

                RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) loadingView
                        .getLayoutParams();
                layoutParams.topMargin = bottom - loadingOffset;
                loadingView.setLayoutParams(layoutParams);

                // Brought to front so it draws over the item views at the bottom.
                this.contentLayout.bringChildToFront(this.loadingView);

                setLoadingVisibility(View.VISIBLE);

                pageManager.loadPage(pageCounter + 1);
            }
        } else {
            // Refreshes only when the position actually changed since the last refresh.
            if (lastScrollY != scrollY) {
                /* 滚动数值阈值 5 */
                if (mainGroup != null && (Math.abs(oldt - t) > 5)) {
                    if (touchActive) {
                        mainGroup.setBlocked(true);
                    }
                }
                refreshVisibleItems();
                lastScrollY = scrollY;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Forwards to ScrollView only when mainGroup is null or unblocked; returns true for down, up
     * and cancel, false for move and all other actions.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        /* 阻断滚动期间和展现期间的区域Touch事件 */
        if (mainGroup != null && !mainGroup.isBlocked()) {
            super.onTouchEvent(event);
        } else if (mainGroup == null) {
            super.onTouchEvent(event);
        }

        boolean result = true;

        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            touchActive = true;
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touchActive = false;
            if (mainGroup != null) {
                /* 手动解除阻断 */
                mainGroup.setBlocked(false);
            }
            if (handler.hasMessages(MSG_SCROLL_FINISH)) {
                handler.removeMessages(MSG_SCROLL_FINISH);
            }
            // Removing first and then sending makes the finish message fire 500 ms after the last
            // release.
            handler.sendEmptyMessageDelayed(MSG_SCROLL_FINISH, 500);
            break;

        case MotionEvent.ACTION_MOVE:
            touchActive = true;
            /* 移动事件不消费, 继续走default */
        default:
            result = false;
            break;
        }
        return result;
    }

}
