/*
 * Builds the "more" page, where one click handler serves five rows: each tap is logged, then opens
 * feedback, an SMS share, a cache-clearing confirmation, an update check or the about page. The
 * cache dialog's listeners reach back into the activity through the two static helpers, which run
 * the recursive directory cleanup and re-arm it. The cleanup and those listeners share two flags:
 * cleanupCancelled stops further deletion, and cacheEnabled stays false after a stopped run until
 * enableCacheCleaning sets it again. onDestroy dismisses the progress dialog if one is still
 * showing.
 */
package com.taobao.wireless.life;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.android.common.AccountLoginHelper;
import com.taobao.wireless.android.config.AppConfig;
import com.taobao.wireless.android.net.HttpFetcher;
import com.taobao.wireless.life.utils.ResourceUtils;
import com.taobao.wireless.wht.chuangyijie.R;

import java.io.File;

//描述：更多信息
public class MoreUnitActivity extends BaseActivity implements
									  View.OnClickListener{
	
	private final int stateCode = 0x1;
	ProgressDialog progressDialog;
	Handler handler = new MoreUnitHandler(this);
	// 当前的缓存清理状态
	boolean cleanupCancelled = false;
	// 可以进行新的缓存清理
	boolean cacheEnabled = true;

	@Override
	public void onClick(View view) {
		// Each branch compares the clicked view's id with an id looked up by name at run time.
		// These are the same five names registered in onCreate, so a view matching none of them
		// does nothing.
		if (view.getId() == ResourceUtils.getId(this, "suggestion_feedback")) {
			TBS.Page.ctrlClicked(CT.List, "more_page_feedback");
			Intent intent = new Intent();
			intent.setClass(MoreUnitActivity.this, FeedbackActivity.class);
			startActivity(intent);
		}
		
		else if (view.getId() == ResourceUtils.getId(this, "recommand_friend")) {
			TBS.Page.ctrlClicked(CT.List, "more_page_recommendtofriends");
			// An "smsto:" URI with no number opens the SMS composer with the recipient left blank.
			// The body is the two string resources joined by a newline.
			Uri uri = Uri.parse("smsto:");   
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,uri);
			intent.putExtra("sms_body", this.getResources().getString(R.string.sms_content) + "\n" + this.getResources().getString(R.string.sms_link));
			startActivity(intent);
	    }
		
		else if (view.getId() == ResourceUtils.getId(this, "clear_cache")) {
			TBS.Page.ctrlClicked(CT.List, "more_page_clearcache");
			
			// Nothing is deleted here. The confirm and cancel listeners decide what happens, and
			// they reach the cleanup through clearCacheDirectory and enableCacheCleaning.
			new AlertDialog.Builder(MoreUnitActivity.this).setTitle("提示").setMessage("给你的手机减减压,现在开始吗?").setPositiveButton("确认", new ClearCacheConfirmListener(this)).setNegativeButton("取消", new ClearCacheCancelListener(this)).create().show();
		}
		
		else if (view.getId() == ResourceUtils.getId(this, "update_online")) {
			TBS.Page.ctrlClicked(CT.List, "more_page_checkupdate");
			
			//检测应用是否有更新后台版本
            AccountLoginHelper authHelper = new AccountLoginHelper(this, HttpFetcher.instance);
            authHelper.checkUpdate(AppConfig.getInstance().clientName, AppConfig.getInstance().clientVersion, false);

		} 
		
		else if (view.getId() == ResourceUtils.getId(this, "about_us")) {
			TBS.Page.ctrlClicked(CT.List, "more_page_about");
			Intent intent = new Intent();
			intent.setClass(MoreUnitActivity.this, AboutActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 清理目录
	 */
	private int clearDirectory(File dir) {
		// Counts every deleted entry, including those removed inside subdirectories.
		int count = 0;

		// Once the cleanup is flagged as cancelled, nothing is deleted and 0 is returned;
		// cacheEnabled stays false until enableCacheCleaning sets it back.
		if (cleanupCancelled) {
			cacheEnabled = false;
		} else if (dir != null && dir.isDirectory()) {
			// 清理成功
			boolean removed;
			// If listFiles fails it returns null, so files.length throws. The catch below logs
			// this and returns whatever was counted so far.
			try {
				// 主循环
				File[] files = dir.listFiles();
				// 循环清理文件
				int len = files.length;
				for (int i = 0; i < len; i++) {
					File file = files[i];
					// A subdirectory is emptied first because File.delete fails on a non-empty
					// directory. Example: sub/ holding two files returns 2, then deleting sub
					// itself brings the count to 3. Cancellation is only checked on entry, so a
					// cancel during a run takes effect at the next subdirectory.
					if (file.isDirectory()) {
						count += clearDirectory(file);
					}
					// A failed delete is simply not counted, and the loop goes on to the next
					// entry.
					removed = file.delete();
					if (removed) {
						count++;
					}
				}

			} catch (Exception e) {
				String msg = String.format("Failed to clean the cache, error %s",
						e.getMessage());
				Log.e("menu", msg);
			}
		}

		return count;
	}

	// Lets the dialog listeners run the private directory cleanup
	static int clearCacheDirectory(MoreUnitActivity activity, File dir) {
		return activity.clearDirectory(dir);
	}

	/**
	 * Always returns true.
	 */
	static boolean enableCacheCleaning(MoreUnitActivity activity) {
		activity.cacheEnabled = true;
		return true;
	}

	@Override
	protected final String getPageName(){
		return "more";
	}
	
	@Override
	protected final void initTitle(TitleBar titlebar) {
		titlebar.setTitle("更多");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "more_unit_layout"));
		
		setupTitleBar();
		
		// The found views are used without a null check, so the layout must contain all five ids.
		View view = findViewById(ResourceUtils.getId(this, "recommand_friend"));
		view.setOnClickListener(this);
		view = findViewById(ResourceUtils.getId(this, "suggestion_feedback"));
		view.setOnClickListener(this);
		view = findViewById(ResourceUtils.getId(this, "clear_cache"));
		view.setOnClickListener(this);
		view = findViewById(ResourceUtils.getId(this, "update_online"));
		view.setOnClickListener(this);
		view = findViewById(ResourceUtils.getId(this, "about_us"));
		view.setOnClickListener(this);

		initViews();

		setTabSelected(104);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		/**
		 * 关闭进度条
		 */
		if(progressDialog != null
				&& progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
