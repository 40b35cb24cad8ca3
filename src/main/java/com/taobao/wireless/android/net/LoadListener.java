/*
 * Callback through which a loader reports each state of a keyed load, with any loaded stream.
 */
package com.taobao.wireless.android.net;

import java.io.InputStream;

public interface LoadListener {
	void onLoadState(String key, LoadState state, InputStream is);
}
