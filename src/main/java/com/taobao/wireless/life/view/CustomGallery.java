package com.taobao.wireless.life.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that tells whether it is moving: while a finger drags it, and while it settles after a
 * drag or a fling.
 */
public class CustomGallery extends Gallery {
	/** Gallery's default animation duration, the time it takes to settle. */
	private static final long SETTLE_TIME = 400L;

	private boolean dragging = false;
	private long settleEnd = 0L;

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final boolean isScrolling() {
		return dragging || SystemClock.uptimeMillis() < settleEnd;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		dragging = true;
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		settleEnd = SystemClock.uptimeMillis() + SETTLE_TIME;
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		int action = event.getAction();
		if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			dragging = false;
			settleEnd = Math.max(settleEnd, SystemClock.uptimeMillis() + SETTLE_TIME);
		}
		return handled;
	}
}
