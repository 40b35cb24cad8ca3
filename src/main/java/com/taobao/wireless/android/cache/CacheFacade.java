/*
 * Single entry point for the app's caches: string key/value pairs go to DatabaseCache and streams
 * go to FileCache. The instance is built in the static initializer from AppConfigure.context, so
 * that context must be set before the class is first touched. The static accessCount is raised by
 * FileCache.open and read, together with version, by DatabaseCache.purgeExpired to refresh and
 * prune page rows.
 */
package com.taobao.wireless.android.cache;

import android.content.Context;

import com.taobao.wireless.life.AppConfigure;

import java.io.InputStream;

public final class CacheFacade implements CacheStore {
	
	public static String version = "";
	public static Integer accessCount = 0;
	public static CacheFacade instance = null;
	
	private FileCache fileCache;
	private DatabaseCache dbCache;
	
	static{
		if(instance==null){
			// Both cache constructors call getCacheDir on the context, so a null context fails
			// here during class loading.
			instance = new CacheFacade(AppConfigure.context);
		}
	}
	
	private CacheFacade(Context context){
		init(context);
	}
	
	/**
	 * 获得被缓存的值
	 * 
	 * @param objectkey
	 * @return 缓存的值
	 */
	public final String getCached(String objectkey) {
		if (dbCache != null && objectkey != null) {
			return dbCache.getValue(objectkey);
		}
		return null;
	}
	
	public final void purgeExpired() {
		if (fileCache != null) {
			// 文件缓存没有失效处理
		}
		if (dbCache != null) {
			dbCache.purgeExpired();
		}
	}
	
	/***
	 * 初始化，加载缓存
	 * 
	 * @param context
	 * @return void
	 */
	public final void init(Context context) {
		this.fileCache = new FileCache(context);
		this.dbCache = new DatabaseCache(context);
	}
	
	/**
	 * 保存缓存键值对
	 * 
	 * @param objectkey
	 * @param value
	 */
	public final void put(String objectkey, String value) {
		if (this.dbCache != null && objectkey != null && value != null) {
			this.dbCache.putValue(objectkey, value);
		}
	}


	@Override
	public final boolean save(String key, InputStream stream) {
		if (stream != null && fileCache != null) {
			return fileCache.write(key, stream);
		}
		return false;
	}

	@Override
	public final InputStream load(String key) {
		if (key == null) {
			return null;
		}
		// fileCache is assigned by the constructor through init, so the shared instance always has
		// one.
		return fileCache.open(key);
	}

	
	/**
	 * 查询缓存的值
	 * @param key
	 * @return 缓存的值或null
	 */
	public final String getCachedValue(String key) {
		// Reads the same cache table as getCached; both end in DatabaseCache.queryValue.
		if (dbCache != null && key != null) {
			return dbCache.queryValue(key);
		}
		return null;
	}
}
