/*
 * Keeps the GifView with id progress_bar in step with this layout's visibility, so its animation
 * runs only while the layout is VISIBLE.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.wireless.wht.chuangyijie.R;

public class LoadingView extends RelativeLayout {
    private GifView gifView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // gifView is set only here, so setVisibility relies on inflation having finished.
        gifView = ((GifView)findViewById(R.id.progress_bar));
        if (getVisibility() == View.VISIBLE) {
            gifView.resume();
        } else {
            gifView.pause();
        }
    }
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            gifView.resume();
        } else {
            gifView.pause();
        }
    }
}
