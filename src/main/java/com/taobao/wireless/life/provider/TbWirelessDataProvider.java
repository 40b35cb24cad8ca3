/*
 * Content provider over one SQLite database holding the message, favorite and history tables. It
 * picks the table from the last path segment of the uri and passes selection, arguments and sort
 * order straight to SQLite. Each write notifies observers of its uri, and each query registers its
 * cursor for the uri it was given, so those cursors see changes made through insert, update or
 * delete.
 */
package com.taobao.wireless.life.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 本地数据：消息(message)、喜欢的宝贝(favorite)和浏览历史(history)三张表，路径的最后一段为表名
 */
public class TbWirelessDataProvider extends ContentProvider {
	public static final String AUTHORITY = "com.taobao.wireless.life.provider";
	public static final Uri messageUri = Uri.parse("content://" + AUTHORITY + "/message");
	public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY + "/favorite");
	public static final Uri HISTORY_URI = Uri.parse("content://" + AUTHORITY + "/history");

	private SQLiteOpenHelper helper;

	/**
	 * Version 1 with an empty onUpgrade: the tables in onCreate are built only when the database
	 * file is first created, and an existing database keeps its old tables.
	 */
	static final class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "tbwireless.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 列的顺序即读取时的下标顺序
			db.execSQL("create table message (message_id integer, message_title text, message_content text,"
					+ " link_type text, link_url text, status integer, create_time integer)");
			db.execSQL("create table favorite (favorite_id integer, favorite_image_url text,"
					+ " favorite_item_price text, create_time integer)");
			db.execSQL("create table history (commodity_id integer, commodity_pic text, commodity_price text,"
					+ " commodity_pro_service text, commodity_score real, commodity_title text,"
					+ " commodity_volume integer, is_tmall integer, update_time integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// The helper opens the database on the first query or write, not here.
		helper = new DatabaseHelper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		String table = uri.getLastPathSegment();
		// Any other last segment is rejected with IllegalArgumentException, including a uri with
		// an appended row id such as /history/5.
		if (!"message".equals(table) && !"favorite".equals(table) && !"history".equals(table)) {
			throw new IllegalArgumentException("unknown uri " + uri);
		}
		return table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null,
				null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long row = helper.getWritableDatabase().insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// The returned uri ends with the SQLite row id, which is -1 when the insert failed.
		return Uri.withAppendedPath(uri, String.valueOf(row));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Every table is reported as a directory type, for example
		// vnd.android.cursor.dir/favorite.
		return "vnd.android.cursor.dir/" + table(uri);
	}
}
