/*
 * Holds a context for user feedback and starts update checks. checkUpdate builds a BizRequest for
 * the updateService module's checkUpdate action, carrying the client name and version. It hands
 * the request to an UpdateCheckCallback, which reads the answer and uses this helper's context for
 * its toasts.
 */
package com.taobao.wireless.android.common;

import android.content.Context;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.HttpFetcher;

/**
 * 客户端的账户和版本服务；现在只有检查更新
 */
public final class AccountLoginHelper {
	final Context context;

	/**
	 * 请求由BizRequestTask在后台线程用HttpFetcher.instance发出
	 */
	public AccountLoginHelper(Context context, HttpFetcher fetcher) {
		this.context = context;
	}

	/**
	 * 向服务器查询该客户端的最新版本，告诉用户有没有新版本；silent为true时只在有新版本时提示
	 */
	public final void checkUpdate(String clientName, String clientVersion, boolean silent) {
		BizRequest request = new BizRequest();
		request.setModule("updateService");
		request.setAction("checkUpdate");
		request.putString("name", clientName);
		request.putString("version", clientVersion);
		// The callback keeps this helper for its context, and the silent flag to decide which
		// outcomes show a toast.
		new UpdateCheckCallback(this, silent).execute(request);
	}
}
