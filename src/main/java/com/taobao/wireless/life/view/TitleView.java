/*
 * Title bar holding a text view and two image buttons, found by resource name once inflation
 * finishes. setTitle, setLeftButton and setRightButton fill these in, so they need onFinishInflate
 * to have run.
 */
package com.taobao.wireless.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题视图
 * 
 */
public class TitleView extends RelativeLayout {
    ImageButton leftButton;
    Context context;
    TextView titleText;
    ImageButton rightButton;

    public TitleView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() { //初始化标题视图
        // Views are looked up by name through getIdentifier, so the layout must define title_text,
        // title_event_left and title_event_right.
        titleText = (TextView) findViewById(getResources().getIdentifier(
                "title_text", "id", context.getPackageName()));
        leftButton = (ImageButton) findViewById(getResources().getIdentifier(
                "title_event_left", "id", context.getPackageName()));
        rightButton = (ImageButton) findViewById(getResources().getIdentifier(
                "title_event_right", "id", context.getPackageName()));
    }

    public final void setTitle(String title) { //使用标题文本初始化标题视图
        titleText.setText(title);
    }

    public final void setLeftButton(int imageId, View.OnClickListener listener) { //设置左按钮资源和侦听器
        // A button becomes visible only when it is set, and this class never hides it again.
        leftButton.setVisibility(VISIBLE);
        leftButton.setImageResource(imageId);
        leftButton.setOnClickListener(listener);
    }

    public final void setRightButton(int imageId, View.OnClickListener listener) { //设置右按钮资源和侦听器
        rightButton.setVisibility(VISIBLE);
        rightButton.setImageResource(imageId);
        rightButton.setOnClickListener(listener);
    }
}
