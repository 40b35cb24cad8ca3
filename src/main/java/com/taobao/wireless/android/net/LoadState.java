/*
 * Stages of a load; ImageLoader acts only on finished and error.
 */
package com.taobao.wireless.android.net;

public enum LoadState {
	starting, hasLoading, loading, finished, error
}
