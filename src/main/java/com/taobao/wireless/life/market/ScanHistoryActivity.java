/*
 * Shows recently browsed items in a scroll view backed by ScanHistoryAdapter, with a clear button
 * in the title. When the adapter has no items, the scroll view is hidden and an error view is
 * shown. Otherwise loading runs between onStart and onStop and is stopped again on destroy. The
 * clear button leads to a confirmation dialog whose confirm and cancel actions have their own
 * listeners.
 */
package com.taobao.wireless.life.market;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.taobao.wireless.life.BaseActivity;
import com.taobao.wireless.life.TitleBar;
import com.taobao.wireless.life.market.adapter.ScanHistoryAdapter;
import com.taobao.wireless.life.utils.BrowseLayoutManager;
import com.taobao.wireless.life.utils.MarketLayoutBuilder;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.life.view.BrowseScrollView;
import com.taobao.wireless.life.view.ErrorView;

/**
 * 最近浏览Activity
 */
public class ScanHistoryActivity extends BaseActivity {

	/** 宝贝browse单元控件 */
	private BrowseScrollView scrollView;
	ScanHistoryAdapter adapter;
	private ErrorView errorView;

	/**
	 * Builds and shows the dialog in one chain. Nothing is kept, so each call opens a new dialog.
	 * Confirm goes to ScanHistoryConfirmClearListener and cancel to ScanHistoryDismissListener.
	 */
	static void showClearConfirmDialog(ScanHistoryActivity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确认清空吗?")
				.setPositiveButton("确认", new ScanHistoryConfirmClearListener(activity))
				.setNegativeButton("取消", new ScanHistoryDismissListener(activity))
				.create().show();
	}

    @Override
    protected final String getPageName() {
        return "";
    }


    @Override
    protected final void initTitle(TitleBar titleBar) {
        titleBar.setTitle("最近浏览");
        int im_delete = getResources().getIdentifier("delete_icon", "drawable",
                this.getPackageName());
        titleBar.setLeftButton(ResourceUtils.getDrawableId(this, "icon_back"), new ScanHistoryCloseListener(this));
        // The clear button is added only when there is history. adapter must already be set when
        // this runs, as onCreate does before calling setupTitleBar.
        if(adapter.getItemCount()>0){
            titleBar.setRightButton(im_delete, new ScanHistoryClearListener(this));
        }
    }


	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		final View scanHistory = View.inflate(this, getResources().getIdentifier("history_view",
				"layout", this.getPackageName()), null);

		scrollView = (BrowseScrollView) scanHistory.findViewById(getResources().getIdentifier("scroll_view",
				"id", this.getPackageName()));

		adapter =
				new ScanHistoryAdapter(this, new MarketLayoutBuilder(BrowseLayoutManager.categoryCode20));
		scrollView.setPageManager(adapter);


		setContentView(scanHistory);
		// The empty check runs after setContentView, so showErrorView can find error_view through
		// the activity.
		if(adapter.getItemCount() == 0){
			showErrorView();
		} else {
			scrollView.startLoading();
		}
		setupTitleBar();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		scrollView.stopLoading();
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
	
	/**
	 * The error view is resolved and given its listener once. Repeat calls only hide the list and
	 * show it.
	 */
	final void showErrorView() {
		scrollView.setVisibility(View.GONE);
		if (errorView == null) {
			errorView = (ErrorView) findViewById(getResources().getIdentifier(
					"error_view", "id", this.getPackageName()));
			errorView.setListener(new ScanHistoryBarListener(this));
		}
		errorView.setVisibility(View.VISIBLE);
	}
}
