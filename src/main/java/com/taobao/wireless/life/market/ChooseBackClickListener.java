package com.taobao.wireless.life.market;

import android.view.View;

final class ChooseBackClickListener implements View.OnClickListener {
	final ChooseMyFavoriteActivity activity;

	ChooseBackClickListener(ChooseMyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Closes the picker without a result, so the new post keeps what it had.
		this.activity.finish();
	}
}
