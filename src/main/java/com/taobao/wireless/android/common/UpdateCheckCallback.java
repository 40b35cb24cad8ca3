/*
 * Turns the update-check result into toasts through the helper's context. A true hasUpdate shows a
 * long toast with the reported version whatever silent is. The up-to-date and failure toasts
 * appear only when silent is false, so a silent check stays quiet unless an update exists.
 */
package com.taobao.wireless.android.common;

import android.widget.Toast;

import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.request.BizRequestCallback;

/**
 * 检查更新的回调：服务器回答hasUpdate和最新版本version
 */
final class UpdateCheckCallback extends BizRequestCallback {
	final AccountLoginHelper helper;
	final boolean silent;

	UpdateCheckCallback(AccountLoginHelper helper, boolean silent) {
		this.helper = helper;
		this.silent = silent;
	}

	@Override
	protected final void onSuccess(int requestCode, BizResponse response) {
		// optBoolean yields false when hasUpdate is missing or not a boolean, which lands in the
		// up-to-date branch.
		if (response.getData().optBoolean("hasUpdate")) {
			Toast.makeText(helper.context, "发现新版本" + response.getData().optString("version"), Toast.LENGTH_LONG).show();
		} else if (!silent) {
			Toast.makeText(helper.context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void onError(int requestCode, HttpErrorBean error) {
		if (!silent) {
			Toast.makeText(helper.context, "检查更新失败,请检测您的网络设置。", Toast.LENGTH_SHORT).show();
		}
	}
}
