/*
 * Lists the user's favorites in an editable scroll view built on MyFavoriteAdapter. initView
 * inflates a new layout and adapter each time it runs: in onCreate, and on every later resume
 * while items exist, where the edit mode is carried across. An empty adapter shows an error view
 * and hides the title's right button, and onDataEmpty does the same when the adapter runs out of
 * items. Loading follows onStart and onStop.
 */
package com.taobao.wireless.life.market;

import android.os.Bundle;
import android.view.View;

import com.taobao.wireless.life.BaseActivity;
import com.taobao.wireless.life.TitleBar;
import com.taobao.wireless.life.market.adapter.FavoriteChangeListener;
import com.taobao.wireless.life.market.adapter.MyFavoriteAdapter;
import com.taobao.wireless.life.utils.BrowseLayoutManager;
import com.taobao.wireless.life.utils.MarketLayoutBuilder;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.life.view.BrowseScrollView;
import com.taobao.wireless.life.view.ErrorView;

/**
 * 我的喜欢Activity
 */
public class MyFavoriteActivity extends BaseActivity implements FavoriteChangeListener {

	private BrowseScrollView scrollView;
	MyFavoriteAdapter adapter;
	private ErrorView errorView;
	
	/**
	 * Skips the rebuild on the resume right after onCreate, since initView has just run.
	 */
	private boolean firstResume = true;

    @Override
    protected final String getPageName() {
        return "mylikelist";
    }


    @Override
    protected final void initTitle(TitleBar titleBar) {
        titleBar.setTitle("我的喜欢");
        
        int editBtnIcon = this.getResources().getIdentifier("bianji_selector", "drawable",
                this.getPackageName());
        int endEditIcon = this.getResources().getIdentifier("queren_selector", "drawable",
                this.getPackageName());
        
        titleBar.setLeftButton(ResourceUtils.getDrawableId(this, "icon_back"), new MyFavoriteCloseListener(this));
        // initTitle reads adapter, so onCreate must call initView before setupTitleBar. The edit
        // button is added only when there are items.
        if(adapter.getItemCount() > 0)
		    titleBar.setRightButton(editBtnIcon, new MyFavoriteEditListener(this, titleBar, editBtnIcon, endEditIcon));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setupTitleBar();
		checkEmptyState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		scrollView.stopLoading();
	}
	
	private void checkEmptyState() {
		if(adapter.getItemCount() == 0){
			hideRightButton();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A later resume replaces both the view and the adapter. The edit mode read from the old
		// adapter is set on the new one.
		if(!firstResume && adapter.getItemCount() != 0){
			final boolean deletable = adapter.isEditMode();
			scrollView.stopLoading();
			initView();
			adapter.setEditMode(deletable);
			checkEmptyState();
		}
		firstResume = false;
		
	}

	final void initView(){
		final View view = View.inflate(
				this,
				getResources().getIdentifier("my_favorite_view", "layout",
						this.getPackageName()), null);
		scrollView = (BrowseScrollView) view.findViewById(getResources()
				.getIdentifier("scroll_view", "id", this.getPackageName()));
		adapter = new MyFavoriteAdapter(this, new MarketLayoutBuilder(
				BrowseLayoutManager.categoryCode20));
		adapter.setChangeListener(this);
		scrollView.setPageManager(adapter);

		setContentView(view);
		if(adapter.getItemCount() == 0){
			showErrorView();
		} else {
			scrollView.startLoading();
		}
	}	

	@Override
	protected void onStart() {
		super.onStart();
		scrollView.startLoading();
	}

	@Override
	protected void onStop() {
		super.onStop();
		scrollView.stopLoading();
	}

	private void showErrorView() {
		scrollView.setVisibility(View.GONE);
		// The error view is looked up and given its listener once. Later calls only hide the list
		// and show it.
		if (errorView == null) {
			errorView = (ErrorView) findViewById(getResources().getIdentifier(
					"error_view", "id", this.getPackageName()));
			errorView.setListener(new MyFavoriteBarListener(this));
		}
		errorView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onDataEmpty() {
		// The count is checked again, so a callback while items remain does nothing.
		if(adapter.getItemCount() == 0){
			showErrorView();
			hideRightButton();
		}
	}
}
