package com.taobao.wireless.life.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.wireless.android.image.ImageLoader;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.market.model.PageBean;
import com.taobao.wireless.life.market.model.PageItem;
import com.taobao.wireless.life.utils.LayoutBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the pages of a BrowseScrollView: loads page n, lays it out through its LayoutBuilder,
 * makes the views of its items, and reports each load to the scroll view (notifyStatus: 0 page laid
 * out, 1 load failed, 2 no more data, 3 redraw the views on screen).
 */
public abstract class PageManager {

    public Context context;
    protected LayoutInflater inflater;
    protected List imageViews = new ArrayList();
    protected ImageLoader imageLoader = new ImageLoader();
    public BizRequest request;
    public LayoutBuilder layoutBuilder;
    /* 长按选中的item */
    public PageItem selectedItem;

    private ScrollListener scrollListener;

    public PageManager(Context context, LayoutBuilder layoutBuilder) {
        this.context = context;
        this.layoutBuilder = layoutBuilder;
        this.inflater = LayoutInflater.from(context);
    }

    /** Returns the view of the item, reusing convertView when it is not null. */
    public abstract View getItemView(PageItem item, View convertView);

    /** Loads page n (from 1) and reports the result through notifyStatus. */
    public abstract void loadPage(int page);

    /** Frees what the view holds before it goes to the recycled pool. */
    public abstract void recycleView(View view);

    public void recycleImages() {
    }

    /** Brings a view on screen up to date with its item (status 3). */
    public void updateView(View view) {
    }

    public void activate() {
    }

    public void deactivate() {
    }

    public void onViewRemoved(View view) {
    }

    public final LayoutBuilder getLayoutBuilder() {
        return layoutBuilder;
    }

    public final void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final void setRequest(BizRequest request) {
        this.request = request;
    }

    public final PageItem getSelectedItem() {
        return selectedItem;
    }

    /** The number of items laid out so far. */
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < layoutBuilder.getBlockCount(); i++) {
            PageBean block = layoutBuilder.getBlock(i);
            count += block.getItems().size();
        }
        return count;
    }

    protected final void notifyStatus(int status) {
        if (scrollListener == null) {
            return;
        }
        switch (status) {
        case 0:
            scrollListener.onAppendFinished();
            break;
        case 1:
            scrollListener.onLoadFailed();
            break;
        case 2:
            scrollListener.onNoMoreData();
            break;
        case 3:
            scrollListener.refreshViews();
            break;
        }
    }

    /** Called before the scroll view starts (again): responses are taken from now on. */
    public final void reset() {
        activate();
    }

    /** Forgets the long-pressed item: its view is gone. */
    public final void clear() {
        selectedItem = null;
    }

    /** Called when the scroll view stops: later responses are dropped and the images freed. */
    public final void stop() {
        deactivate();
        recycleImages();
    }

    /** Tells the scroll view that the page being loaded will not come. */
    public final void cancel() {
        if (scrollListener != null) {
            scrollListener.onLoadCancelled();
        }
    }
}
