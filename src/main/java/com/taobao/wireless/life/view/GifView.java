/*
 * Animates a loading image by cycling through four drawables, driven by messages with what = 1 on
 * a GifFrameHandler. pause and resume remove or post that message, and the scheduled flag keeps
 * resume from queuing a second one. Window attachment and visibility changes call pause and
 * resume, so frames advance only while the view can be seen.
 */
package com.taobao.wireless.life.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.taobao.wireless.wht.chuangyijie.R;

public class GifView extends ImageView {
    private int frame = 0;
    /**
     * Set when resume posts message 1 and cleared by pause; resume posts only while it is false.
     */
    private boolean scheduled = false;
    static final Integer[] FRAMES = { R.drawable.animation_1,R.drawable.animation_2,R.drawable.animation_3,R.drawable.animation_4};
    private Activity activity;
    private boolean paused = false;
    Handler handler = new GifFrameHandler( this);
    
    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(context instanceof Activity) {
            activity = (Activity)context;
        }
        this.setImageResource(FRAMES[frame]);
        // The animation starts as soon as the view is built.
        resume();
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void pause() {
        paused = true;
        handler.removeMessages(1);
        scheduled = false;
    }

    public final void resume() {
        paused = false;
        if (!scheduled)
        {
            handler.sendEmptyMessage(1);
            scheduled = true;
        }
    }

    public final int nextFrame() {
        // Wraps after the last frame: from 3 the index becomes 4, which is not below
        // FRAMES.length, so it returns 0.
        if (++frame >= FRAMES.length) frame = 0;
        return frame;
     }

    // A view taken off the window (its screen replaced or destroyed) stops; it goes on when it is
    // attached again where it shows.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isShown()) {
            resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both pause.
        if (visibility == View.VISIBLE) {
            resume();
        } else {
            pause();
        }
    }
}
