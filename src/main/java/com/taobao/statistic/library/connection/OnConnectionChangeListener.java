/*
 * Callback contract for network changes, receiving a context plus access-type and sub-type
 * strings.
 */
package com.taobao.statistic.library.connection;

import android.content.Context;

/**
 * 网络变化的监听器
 */
public interface OnConnectionChangeListener {
	void onConnectionChange(Context context, String access, String subType);
}
