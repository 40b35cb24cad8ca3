/*
 * Sliding channel index with one row per PageLink, each row holding a name and an arrow indicator
 * inside index_layout. selectedIndicator holds the one visible indicator. selectIndex and row
 * clicks hide the old indicator and show the new one, and a click then reports the row's tag to
 * the PageSelectListener. show and hide play the in and out animations and toggle visibility.
 * Touches are fed to a GestureDetector built around IndexGestureListener.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.life.market.model.PageLink;

import java.util.List;

public class SlideIndexView extends LinearLayout implements View.OnClickListener {
    Context context;
    Animation hideAnimation; //悬浮索引视图隐藏动画
    Animation showAnimation; //悬浮索引视图显示动画
    private LinearLayout indexLayout = null;
    private PageSelectListener itemClickListener = null;
    private GestureDetector gestureDetector;
    IndexSlideListener slideListener;
    /**
     * Null until setItems adds a first row; selectIndex and onClick dereference it.
     */
    View selectedIndicator;

    public SlideIndexView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.context = context;

    }

    public final void show() { //显示悬浮索引视图
        startAnimation(showAnimation);
        setVisibility(VISIBLE);
        // The page-tracking calls run again on every show.
        TBS.Page.create(getClass().getName(), "catalog");
        TBS.Page.enter(getClass().getName());
    }

    public final void selectIndex(int index) {
        // index must name an existing row; the previous indicator is hidden before the new one is
        // shown.
        View child = indexLayout.getChildAt(index);
        selectedIndicator.setVisibility(INVISIBLE);
        ImageView indexer = (ImageView) child.findViewById(getResources()
                .getIdentifier("indicator", "id", getContext().getPackageName()));
        indexer.setVisibility(VISIBLE);
        selectedIndicator = indexer;
    }

    public final void setOnItemClickListener(PageSelectListener listener) {
        this.itemClickListener = listener;
    }

    public final void setOnSlideListener(IndexSlideListener listener) {
        this.slideListener = listener;
    }

    public final void setItems(List pageLinkList) { //通过频道页面链表设置悬浮索引视图子项
        // Rows are appended after any already present, and the first row of each call gets the
        // visible indicator.
        int size = pageLinkList.size();
        for (int i = 0; i < size; i++) {
            int layoutId = getResources().getIdentifier("index_item", "layout",
                    getContext().getPackageName());
            View view = inflate(context, layoutId, null);
            if (i == 0) {
                ImageView indexer = (ImageView) view.findViewById(getResources()
                        .getIdentifier("indicator", "id", getContext().getPackageName()));
                indexer.setVisibility(VISIBLE); //显示首个项的指示箭头
                selectedIndicator = indexer;
            }
            TextView textView = (TextView) view.findViewById(getResources()
                    .getIdentifier("name", "id", getContext().getPackageName()));
            indexLayout.addView(view);
            String title = ((PageLink) pageLinkList.get(i)).getTitle();
            // A null or empty title falls back to the app_name string.
            if (title == null || title.length() == 0) {
                int appName = getResources().getIdentifier("app_name", "string",
                        context.getPackageName());
                title = getResources().getString(appName);
            }
            textView.setText(title);
            // The tag is the row's position in this list and is the value onClick reports.
            view.setTag(i);
            view.setOnClickListener(this);
        }
    }

    public final void hide() { //隐藏悬浮索引视图
        // As in show, the animation is started before the visibility changes.
        startAnimation(hideAnimation);
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        indexLayout = (LinearLayout) findViewById(getResources()
                .getIdentifier("index_layout", "id", getContext().getPackageName()));
        showAnimation = AnimationUtils.loadAnimation(context, getResources()
                .getIdentifier("index_view_in", "anim", context.getPackageName()));
        hideAnimation = AnimationUtils.loadAnimation(context, getResources()
                .getIdentifier("index_view_out", "anim", context.getPackageName()));
        showAnimation.setAnimationListener(new IndexInAnimationListener(this));
        hideAnimation.setAnimationListener(new IndexOutAnimationListener(this));
        // Created here, so onTouchEvent relies on inflation having finished.
        gestureDetector = new GestureDetector(new IndexGestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // The detector's own result is ignored; the return value is the LinearLayout's.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        // With no item listener set, a click changes nothing, not even the indicator.
        if (itemClickListener != null) {
            TBS.Page.ctrlClicked(CT.Button, "catalog_page_channel");
            selectedIndicator.setVisibility(INVISIBLE);
            ImageView indexer = (ImageView) view.findViewById(getResources()
                    .getIdentifier("indicator", "id", getContext().getPackageName()));
            indexer.setVisibility(VISIBLE);
            selectedIndicator = indexer;
            itemClickListener.onPageSelected((Integer) view.getTag());
        }
    }
}
