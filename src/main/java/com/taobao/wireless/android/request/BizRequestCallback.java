/*
 * Base class for callers of a business request. execute hands the request to a new background
 * task, which calls onStart first and then onSuccess or onError with the request code; the task
 * reads cacheEnabled and writes response directly. Each execute replaces the stored task, so
 * isRunning reflects only the most recent request.
 */
package com.taobao.wireless.android.request;

import android.os.AsyncTask;

import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;

public abstract class BizRequestCallback {
	private BizRequestTask task;
	BizResponse response;
	boolean cacheEnabled = true;
	
	protected void onStart() {
	}
	
	protected abstract void onSuccess(int requestCode, BizResponse response);
	
	protected abstract void onError(int requestCode, HttpErrorBean error);
	
	/**
	 * 使用默认的请求码(-1)执行请求
	 */
	public final void execute(BizRequest request){
		task = (BizRequestTask) new BizRequestTask(this, -1).execute(request);
	}
	
	public final void executeWithCode(BizRequest request,int code){
		task = (BizRequestTask) new BizRequestTask(this, code).execute(request);
	}
	
	/**
	 * 结果照常回调，只是不写入缓存，服务出错时也不以缓存代替
	 */
	public final void disableCache(){
		// To affect a request, this must be called before its task reaches the background step.
		cacheEnabled = false;
	}
	
	public final boolean isRunning() {
		if (task == null) {
			return false;
		}
		if (task.getStatus() == AsyncTask.Status.RUNNING || task.getStatus() == AsyncTask.Status.PENDING) {
			return true;
		}
		return false;
	}
	
}
