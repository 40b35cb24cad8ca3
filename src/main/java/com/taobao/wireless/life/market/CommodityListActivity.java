/*
 * Hosts a CommodityBrowseView that loads the BizRequest passed in the "request" extra, with an
 * optional title from "title", a back action and a home menu. Loading is stopped in both onStop
 * and onDestroy, and errors are cleared on each onStart. TBS page tracking is created once in
 * onCreate and entered on each resume.
 */
package com.taobao.wireless.life.market;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.taobao.statistic.TBS;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.life.view.CommodityBrowseView;

public class CommodityListActivity extends Activity {

	CommodityBrowseView browseView;
	private BizRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, which Android enforces with an exception.
		// The browse view then supplies its own title bar.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		browseView = (CommodityBrowseView) View.inflate(this, getResources()
				.getIdentifier("commodity_browse_list", "layout",
						this.getPackageName()), null);
		request = (BizRequest) this.getIntent().getParcelableExtra("request");

		browseView.loadRequest(request);
		setContentView(browseView);

		String title = this.getIntent().getStringExtra("title");
		// Without a "title" extra, the view keeps whatever title it already has.
		if (title != null)
			browseView.setTitle(title);

		int action = getResources().getIdentifier("icon_back", "drawable",
				this.getPackageName());

		int menu = getResources().getIdentifier("home_selector", "drawable",
				this.getPackageName());
		browseView.setTitleAction(action, new CommodityListCloseListener(this));
		browseView.setTitleMenu(menu, new CommodityListHomeClickListener(this));

		TBS.Page.create(this.getClass().getName(), "list");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		browseView.stopLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TBS.Page.enter(this.getClass().getName());


	}

	@Override
	protected void onStart() {
		super.onStart();

		browseView.hideErrors();
	}

	@Override
	protected void onStop() {
		super.onStop();
		browseView.stopLoading();
	}

}
