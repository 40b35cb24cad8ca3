package com.taobao.wireless.android.session;

/**
 * 登录客户端的回调
 */
public interface SessionCallback {
}
