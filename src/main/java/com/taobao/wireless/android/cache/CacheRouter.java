/*
 * Routes streams to the external-storage image cache, keyed by image URL, behind a lazily created
 * process-wide instance. init must be called before load, because load calls into sdCardCache
 * without a null check; save instead returns false until then.
 */
package com.taobao.wireless.android.cache;

import android.content.Context;

import java.io.InputStream;

/***
 * 缓存类
 */
public final class CacheRouter implements CacheStore {
	
	private SdCardImageCache sdCardCache;
	private DatabaseCache dbCache;
	
	private static CacheRouter instance;
	
	private CacheRouter() {
	}
	
	public static CacheRouter getInstance() {
		if (instance == null) {
			instance = new CacheRouter();
		}
		return instance;
	}
	
	/***
	 * 初始化，加载缓存
	 * 
	 * @param context
	 *            上下文
	 * @return void
	 */
	public final void init(Context context) {
		this.sdCardCache = new SdCardImageCache();
		this.dbCache = new DatabaseCache(context);
	}
	
	@Override
	public final boolean save(String key, InputStream stream) {
		if (stream != null && sdCardCache != null) {
			// An existing file for the same URL is not overwritten, and write then returns false.
			return sdCardCache.write(key, stream);
		}
		return false;
	}

	@Override
	public final InputStream load(String key) {
		if (key == null) {
			return null;
		}
		return sdCardCache.open(key);
	}

}
