/*
 * Runs one request on a background thread and reports to its owning callback on the main thread.
 * The request is posted to the API host. A response with code 1 has its body cached under the
 * request's text, while an error code or an exception falls back to a cached body for the same
 * key. onPostExecute maps null to onError with code 0, code 1 to onSuccess, and any other code to
 * onError.
 */
package com.taobao.wireless.android.request;

import android.os.AsyncTask;

import com.taobao.wireless.android.cache.CacheFacade;
import com.taobao.wireless.android.net.BizRequest;
import com.taobao.wireless.android.net.BizResponse;
import com.taobao.wireless.android.net.HttpErrorBean;
import com.taobao.wireless.android.net.HttpFetcher;
import com.taobao.wireless.android.net.NetConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class BizRequestTask extends AsyncTask<BizRequest, BizResponse, BizResponse> {
	
	protected int requestCode = -1;
	final BizRequestCallback owner;
	
	public BizRequestTask(BizRequestCallback owner, int requestCode)
	{
		super();
		this.owner = owner;
		this.requestCode = requestCode;
	}

	private BizResponse doRequest(BizRequest... requests)
	{
		// Only the first request passed to execute is used.
		BizRequest request = requests[0];
		
		BizResponse resp = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Accept-Encoding", "gzip");
			String body = BizResponse.decodeBody(HttpFetcher.instance.postWithParams(NetConstants.API_HOST, 
					request.getParams(),params));
			// A null body skips both caching and fallback and ends with null, reported as an error
			// with code 0.
			if(body!=null){
				JSONObject json = new JSONObject(body);
				BizResponse parsed = new BizResponse(json);
				this.owner.response = parsed;
				// With caching disabled, the parsed response is returned as is and the request
				// parameters are left untouched.
				if(!this.owner.cacheEnabled){
					return parsed;
				}
				// digest and nettype are stripped so the cache key from toString does not vary
				// with them; this changes the caller's request object.
				request.removeParam("digest");
				request.removeParam("nettype");
				if (parsed.getCode() == 1) {
					String key = request.toString();
					CacheFacade.instance.put(key, body);
				} else {
					String key = request.toString();
					// 如果服务错误，则查看缓存池
					String content = CacheFacade.instance.getCachedValue(key);
					// With nothing cached, the original error response is returned; an unparsable
					// cached body also falls through to it.
					if (content == null) {
						return this.owner.response;
					}
					try {
						JSONObject json2 = new JSONObject(content);
						this.owner.response = new BizResponse(json2);
						return this.owner.response;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return this.owner.response;
			}
		} catch (Exception e) {
			// Reached on network, decoding or JSON errors; when no cached body exists, or it
			// cannot be parsed, resp stays null.
			request.removeParam("digest");
			request.removeParam("nettype");
			// 如果网络异常，则查看缓存池
			String key = request.toString();
			String content = CacheFacade.instance.getCachedValue(key);
			if (content != null) {
				try {
					JSONObject json = new JSONObject(content);
					resp = new BizResponse(json);
					this.owner.response = resp;
					return this.owner.response;
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}
		return resp;
	}

	@Override
	protected final BizResponse doInBackground(BizRequest... request) {
		return doRequest(request);
	}

	@Override
	protected final void onCancelled() {
		// 取消时不通知回调
	}

	@Override
	protected final void onPostExecute(BizResponse response) {
		if (response == null) {
			this.owner.onError(this.requestCode, new HttpErrorBean(0, null));
		} else if (response.getCode() == 1) {
			// Bodies are cached here only for code 1, so a fallback served from those entries
			// arrives as success.
			this.owner.onSuccess(this.requestCode, response);
		} else {
			this.owner.onError(this.requestCode, new HttpErrorBean(response.getCode(), response.getMessage()));
		}
	}

	@Override
	protected final void onPreExecute() {
		this.owner.onStart();

	}

}
