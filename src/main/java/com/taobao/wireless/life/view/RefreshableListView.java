package com.taobao.wireless.life.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.wht.chuangyijie.R;

/**
 * ListView with pull to refresh: pulled down from its top beyond the header's height and released,
 * it shows the refreshing header and calls the RefreshListener; onRefreshComplete hides the header.
 */
public class RefreshableListView extends ListView {
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private final View header;
	private final View progressBar;
	private final TextView hintText;
	private final int headerHeight;
	private RefreshListener refreshListener;
	private int state = STATE_DONE;
	private boolean pulling = false;
	private float startY;

	public RefreshableListView(Context context) {
		super(context);
		header = View.inflate(context, R.layout.refreshable_list_header, null);
		progressBar = header.findViewById(R.id.refresh_progress_bar);
		hintText = (TextView) header.findViewById(R.id.refresh_hint_text);
		headerHeight = ResourceUtils.dpToPx(context, 50.0f);
		setState(STATE_DONE, 0);
		addHeaderView(header, null, false);
	}

	public final void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * Shows the header in its refreshing state, whether the refresh came from a pull or not.
	 */
	public final void beginRefresh() {
		setState(STATE_REFRESHING, headerHeight);
	}

	public final void onRefreshComplete() {
		setState(STATE_DONE, 0);
	}

	private void setState(int newState, int visibleHeight) {
		state = newState;
		header.setPadding(0, visibleHeight - headerHeight, 0, 0);
		progressBar.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (newState == STATE_RELEASE) {
			hintText.setText("松开刷新");
		} else if (newState == STATE_REFRESHING) {
			hintText.setText("正在刷新...");
		} else {
			hintText.setText("下拉刷新");
		}
	}

	/**
	 * The collapsed header has no height, so the list may count the first row as its first visible
	 * one.
	 */
	private boolean atTop() {
		return getFirstVisiblePosition() == 0 || (getFirstVisiblePosition() == getHeaderViewsCount()
				&& getChildCount() > 0 && getChildAt(0).getTop() >= 0);
	}

	/**
	 * A row may take the down event, so the pull starts where the list first sees the finger.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pulling = atTop();
			startY = event.getY();
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!pulling && atTop()) {
				pulling = true;
				startY = event.getY();
			}
			if (pulling && state != STATE_REFRESHING) {
				// half the finger's way, so the header follows with some resistance
				int pulled = (int) ((event.getY() - startY) / 2);
				if (pulled > 0) {
					setState(pulled >= headerHeight ? STATE_RELEASE : STATE_PULL, Math.min(pulled, headerHeight * 2));
				} else if (state != STATE_DONE) {
					setState(STATE_DONE, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (state == STATE_RELEASE) {
				beginRefresh();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == STATE_PULL) {
				setState(STATE_DONE, 0);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
