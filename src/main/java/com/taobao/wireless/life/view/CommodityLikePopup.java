package com.taobao.wireless.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The short note shown where an item was long-pressed: added to the favourites (1) or already
 * there (2). It hides itself after a moment.
 */
public class CommodityLikePopup extends TextView implements Runnable {

    public CommodityLikePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * x and y are relative to the parent, a RelativeLayout.
     */
    public final void showFeedback(int kind, int x, int y) {
        setText(kind == 1 ? "喜欢 +1" : "已经喜欢过了");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        setLayoutParams(params);
        setVisibility(View.VISIBLE);
        bringToFront();
        removeCallbacks(this);
        postDelayed(this, 1500);
    }

    @Override
    public void run() {
        setVisibility(View.GONE);
    }
}
