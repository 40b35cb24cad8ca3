/*
 * Keyed stream cache contract: save stores a stream under a key and reports success, load returns
 * a stream for a key.
 */
package com.taobao.wireless.android.cache;

import java.io.InputStream;

/**
 * 按键存取数据流的缓存
 */
public interface CacheStore {
	boolean save(String key, InputStream stream);

	InputStream load(String key);
}
