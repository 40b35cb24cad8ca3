/*
 * SQLite store in the app cache directory with three tables: cache for key/value strings, imgcache
 * for image records, and pagecache for page access counts. Each method that touches the database
 * opens its own connection and closes it before returning, creating the file and tables first when
 * the file is missing. putValue and queryValue back CacheFacade's string cache. purgeExpired ages
 * out rows and drops pages whose kpi falls below CacheFacade.accessCount.
 */
package com.taobao.wireless.android.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;

/***
 * 数据库缓存
 */
public final class DatabaseCache implements CacheStore {
	
	private Context context = null;
	private String dbPath = null;
	
	/**
	 * 构造
	 * 
	 * @param context
	 */
	public DatabaseCache(Context context) {
		super();
		this.context = context;
		// Fixed file name, so every instance built from the same context shares one database file.
		dbPath = this.context.getCacheDir().getAbsolutePath() + "/dbcache.db";
	}
	
	// 批量删除过期数据，cache清除阈值为3天，imgcache为7天
	public final synchronized void purgeExpired() {
		SQLiteDatabase db = null;
		try {
			db = openDatabase();
			// Age is the difference in epoch seconds between now and inserttime, so a row inserted
			// 259200 seconds (3 days) ago or earlier is deleted; the imgcache statement below uses
			// 604800 (7 days).
			db.delete("cache", "(strftime('%s','now') - strftime('%s',inserttime))>=" + 259200, null);
			String sql = "delete from imgcache where (strftime('%s','now') - strftime('%s',inserttime))>=604800;";
			db.execSQL(sql);
			
			// First stamps the row whose pageid equals CacheFacade.version with the current
			// accessCount and refreshes its inserttime, then deletes every page row whose kpi is
			// still lower. Example: with accessCount 12 the version row becomes 12, and rows
			// holding 5 or 11 are removed. updatePageKpi opens a second connection while this one
			// is open; the monitor is reentrant, so the nested synchronized call does not block.
			updatePageKpi(CacheFacade.version, CacheFacade.accessCount);
			db.delete("pagecache", " kpi < ? ", new String[] { String.valueOf(CacheFacade.accessCount) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/***
	 * 更新访问量
	 * 
	 * @param key
	 * @param kpi
	 * @return void
	 */
	private synchronized void updatePageKpi(String key, Integer kpi) {
		String tableName = "pagecache";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String[] columns = { "pageid", "kpi", "content" };
		try {
			db = openDatabase();
			// Only an existing row is updated; when no row matches the key nothing is inserted,
			// and the transaction ends without being marked successful.
			db.beginTransaction();
			StringBuilder sbSQL = new StringBuilder("update ");
			sbSQL.append(tableName);
			sbSQL.append(" set kpi =?,inserttime=datetime('now') where pageid=? ");
			cursor = db.query(tableName, columns, "pageid=?", new String[] { key }, null, null, null);
			// The select only checks presence; the cursor is closed before the update, and the
			// finally block closes it again.
			if (cursor.moveToFirst()) {
				cursor.close();
				db.execSQL(sbSQL.toString(), new Object[] { kpi, key });
				db.setTransactionSuccessful();
			} else {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	private void createTables() {
		// Opened with CREATE_IF_NECESSARY, unlike openDatabase's OPEN_READWRITE, which needs the
		// file to exist.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		String tableSql = "CREATE TABLE IF NOT EXISTS cache (objectkey VARCHAR,objectvalue VARCHAR "
				+ ",inserttime  TIMESTAMP default (datetime('now', 'unixepoch','localtime')) );";
		db.execSQL(tableSql);
		String imgTabSql = "CREATE TABLE IF NOT EXISTS imgcache (imgid VARCHAR PRIMARY KEY,size Integer "
				+ ",md5 VARCHAR,inserttime  TIMESTAMP default (datetime('now', 'unixepoch','localtime')) );";
		db.execSQL(imgTabSql);
		
		String pageTableSql = "CREATE TABLE IF NOT EXISTS pagecache (pageid VARCHAR,kpi Integer default 0"
				+ ",content VARCHAR,inserttime  TIMESTAMP default (datetime('now', 'unixepoch','localtime')) );";
		db.execSQL(pageTableSql);
		
		db.close();
	}
	
	private SQLiteDatabase openDatabase() {
		File dbFile = new File(this.dbPath);
		// Tables are created only when the file itself is missing; an existing file is assumed to
		// contain them.
		if (!dbFile.exists()) {
			createTables();
		}
		return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	/**
	 * 获得被缓存的值
	 * 
	 * @param key
	 * @return 缓存的值
	 */
	public final synchronized String getValue(String key) {
		return queryValue(key);
	}
	

	
	/***
	 * 保存缓存数据，会根据数据库中是否存在要保存的缓存数据来决定是要执行update还是insert。
	 * 
	 * @param key
	 *            缓存的key值
	 * @param value
	 *            缓存的值
	 */
	public final synchronized void putValue(String key, String value) {
		String tableName = "cache";
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String[] columns = { "objectkey", "objectvalue" };
		try {
			db = openDatabase();
			db.beginTransaction();
			StringBuilder sbSQL = new StringBuilder("update ");
			sbSQL.append(tableName);
			sbSQL.append(" set objectvalue =?,inserttime=datetime('now') where objectkey=? ");
			// The cache table has no key constraint, so this check keeps one row per key: a hit
			// updates value and inserttime, a miss inserts a new row.
			cursor = db.query(tableName, columns, "objectkey=?", new String[] { key }, null, null, null);
			if (cursor.moveToFirst()) {
				cursor.close();
				db.execSQL(sbSQL.toString(), new String[] { value, key });
			} else {
				cursor.close();
				db.execSQL("insert into " + tableName + " (objectkey,objectvalue,inserttime)" + "values(?,?,datetime('now')) ",
						new String[] { key, value });
			}
			// Reached in both branches; an exception skips it, so endTransaction in finally rolls
			// the write back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	
	/***
	 * 查询缓存的值
	 * 
	 * @param key
	 * @return 缓存的值或null
	 */
	public final synchronized String queryValue(String key) {
		String tableName = "cache";
		long cacheTime = 0;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String[] columns = { "objectvalue" };
		StringBuilder queryStr = new StringBuilder();
		queryStr.append("objectkey=? ");
		// cacheTime is fixed at 0, so the age condition is not appended and a row matches on its
		// key alone, whatever its inserttime.
		if (cacheTime > 0L)
			queryStr.append("and (strftime('%s','now') - strftime('%s',inserttime))<=").append(cacheTime);
		try {
			File dbFile = new File(this.dbPath);
			if (!dbFile.exists()) {
				// Created on a first read so that opening read-only below does not fail on a
				// missing file.
				createTables();
			}
			db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
			cursor = db.query(tableName, columns, queryStr.toString(), new String[] { key }, null, null, null);
			// Only the first matching row is returned; no row or any exception gives null.
			if (cursor.moveToFirst()) {
				// 获取缓存数据
				return cursor.getString(0);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}

	@Override
	public final boolean save(String key, InputStream stream) {
		// 数据库不需要保持输出流信息
		return true;
	}
	
	@Override
	public final InputStream load(String key) {
		// 数据库不需要保持输出流信息
		return null;
	}
}
