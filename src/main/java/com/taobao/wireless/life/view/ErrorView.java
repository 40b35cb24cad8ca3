package com.taobao.wireless.life.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.wht.chuangyijie.R;

/**
 * Error placeholder with up to three buttons. Clicks are routed to the ErrorActionListener
 * according to which button was hit.
 */
public class ErrorView extends LinearLayout implements View.OnClickListener {
    ErrorActionListener listener;
    Button              leftButton;
    Button              rightButton;
    Button              singleButton;

    
    public ErrorView(Context context) {
        this(context, null);
    }
    
    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Children are inflated before the attributes are read, because every setter below looks
        // its views up by id.
        inflate(context, R.layout.error_view, this);
        
        if (attrs != null) {
            // Indices follow R.styleable.ErrorView: 0 image, 1 text, 2 image margin, 3 to 5
            // button flags, 6 to 8 button labels.
            TypedArray ar = context.obtainStyledAttributes(attrs, R.styleable.ErrorView);
            setImage(ar.getDrawable(0), ar.getDimension(2, 0));

            setText(ar.getString(1));

            boolean hasLeftButton = ar.getBoolean(3, false);
            boolean hasRightButton = ar.getBoolean(4, false);
            // The double-button container is hidden only when neither side button is wanted. The
            // single button is handled on its own.
            if (!hasLeftButton && !hasRightButton) {
                findViewById(R.id.doubleButton).setVisibility(View.GONE);
            }
            boolean hasSingleButton = ar.getBoolean(5, false);
            if (hasSingleButton)
            {
            	findViewById(R.id.error_btn_single).setVisibility(View.VISIBLE);
            }


            setLeftButton(hasLeftButton, ar.getString(6));
            setRightButton(hasRightButton, ar.getString(7));
            setSingleButton(hasSingleButton, ar.getString(8));
            ar.recycle();

            setOnClickListener(new ErrorViewClickListener(this));
        }
    }
    
    /**
     * Without a drawable, the image and its margin are left untouched. The bottom value becomes
     * the top margin, truncated to int.
     */
    public final void setImage(Drawable drawable, float bottom) {
        ImageView img = null;
        if (drawable != null) {
            img = (ImageView) findViewById(R.id.error_image);
            img.setImageDrawable(drawable);
        }
        
        if (img != null) {
            LayoutParams lp = (LayoutParams) img.getLayoutParams();
            lp.topMargin = (int) bottom;
            img.setLayoutParams(lp);
        }
    }
    
    public final void setListener(ErrorActionListener listener) {
        this.listener = listener;
    }
    
    public final void setText(String text) {
        if (text != null) ((TextView) findViewById(R.id.error_text)).setText(text);
    }

    /**
     * A null text keeps the label from the layout. Hidden buttons keep no click listener from this
     * call.
     */
    public final void setRightButton(boolean hasButton, String text) {
        rightButton = ((Button) findViewById(R.id.error_btn_right));
        if (hasButton) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);

            if (text != null) rightButton.setText(text);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    public final void setLeftButton(boolean hasButton, String text) {
        leftButton = ((Button) findViewById(R.id.error_btn_left));
        if (hasButton) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(this);

            if (text != null)   leftButton.setText(text);
        } else {
            leftButton.setVisibility(View.GONE);
        }
    }
    public final void setSingleButton(boolean hasButton, String text) {
        singleButton = ((Button) findViewById(R.id.error_btn_single));
        if (hasButton) {
            singleButton.setVisibility(View.VISIBLE);
            singleButton.setOnClickListener(this);

            if (text != null)   singleButton.setText(text);
        } else {
            singleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored. Left reloads, right opens network settings,
        // and single reports the empty state.
        if (listener != null) {
            if (v.equals(leftButton)) {
                listener.onReload();
            } else if (v.equals(rightButton)){
                listener.onNetworkSettings();
            } else if (v.equals(singleButton)) {
            	listener.onEmpty();
            }
        }
    }
}
