/*
 * Lets the user pick one favorite item and returns it to the calling activity as a result.
 * onCreate builds a FavoriteAdapter over a scroll view. When the adapter reports no items, the
 * scroll view is hidden and an error view offers a way back to the main screen. Otherwise loading
 * starts. A selection from the adapter arrives through onItemSelected, which returns the item
 * under the extra "bean" with RESULT_OK and then finishes.
 */
package com.taobao.wireless.life.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taobao.wireless.life.BaseActivity;
import com.taobao.wireless.life.TitleBar;
import com.taobao.wireless.life.market.adapter.FavoriteAdapter;
import com.taobao.wireless.life.market.adapter.FavoriteSelectListener;
import com.taobao.wireless.life.market.model.AttachedItem;
import com.taobao.wireless.life.utils.BrowseLayoutManager;
import com.taobao.wireless.life.utils.MarketLayoutBuilder;
import com.taobao.wireless.life.view.BrowseScrollView;
import com.taobao.wireless.life.view.ErrorView;

public class ChooseMyFavoriteActivity extends BaseActivity implements
		FavoriteSelectListener {

	private BrowseScrollView scrollView;
	private FavoriteAdapter adapter;
	private ErrorView errorView;

    @Override
    protected final String getPageName() {
        return "";
    }


    @Override
    protected final void initTitle(TitleBar titleBar) {
        titleBar.setTitle("我的喜欢");

        titleBar.setLeftButton(getResources().getIdentifier("icon_back", "drawable",
                this.getPackageName()), new ChooseBackClickListener(this));
    }

	@Override
	public final void onItemSelected(AttachedItem bean) {
		// The caller reads the chosen AttachedItem from the "bean" extra. finish() closes the
		// picker right after, so one selection ends the screen.
		Intent intent = new Intent();
		intent.putExtra("bean", bean);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(
				this,
				getResources().getIdentifier("choose_my_favorite_view",
						"layout", this.getPackageName()), null);
		scrollView = (BrowseScrollView) view.findViewById(getResources()
				.getIdentifier("scroll_view", "id", this.getPackageName()));

		adapter = new FavoriteAdapter(this, new MarketLayoutBuilder(
				BrowseLayoutManager.categoryCode20));
		adapter.setSelectListener(this);
		scrollView.setPageManager(adapter);

		// The content view must be set before the activity-level findViewById below can find
		// error_view inside this layout.
		setContentView(view);

		// An empty adapter never starts loading. The error view is looked up and given its
		// listener once and is then shown.
		if (adapter.getItemCount() == 0) {
			scrollView.setVisibility(View.GONE);
			if (errorView == null) {
				errorView = (ErrorView) findViewById(getResources()
						.getIdentifier("error_view", "id", this.getPackageName()));
				errorView.setListener(new NavigateToMainListener(this));
			}
			errorView.setVisibility(View.VISIBLE);
		} else {
			scrollView.startLoading();
		}
		setupTitleBar();
	}

}
