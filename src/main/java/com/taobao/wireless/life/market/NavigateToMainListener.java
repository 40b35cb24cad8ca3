/*
 * Error-view actions for ChooseMyFavoriteActivity. Reload and network settings do nothing, while
 * the empty-state action opens SlidableMainActivity.
 */
package com.taobao.wireless.life.market;

import android.content.Intent;

import com.taobao.wireless.life.SlidableMainActivity;
import com.taobao.wireless.life.view.ErrorActionListener;

final class NavigateToMainListener implements ErrorActionListener {
	final ChooseMyFavoriteActivity activity;

	NavigateToMainListener(final ChooseMyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReload() {
		// no-op
	}

	@Override
	public final void onNetworkSettings() {
		// no-op
	}

	@Override
	public final void onEmpty() {
		final Intent intent = new Intent();
		intent.setClass(activity, SlidableMainActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing SlidableMainActivity in the task is reached by
		// finishing the activities above it, this picker included.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
