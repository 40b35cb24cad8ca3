/*
 * Immutable pair of an error code and message, handed to request callbacks' onError.
 */
package com.taobao.wireless.android.net;

/**
 * 请求失败的原因：服务端的code和message，网络失败时code为0、message为null
 */
public class HttpErrorBean {
	private final int errorCode;
	private final String errorMessage;

	public HttpErrorBean(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
