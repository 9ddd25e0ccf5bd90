/*
 * Keeps one shared SQLiteOpenHelper for "ug.db" at schema version 2, behind a synchronized lazy
 * singleton. Callers get a readable or writable SQLiteDatabase through getDb, or hand the helper
 * to other code such as SQLiteTemplate. The helper creates the push-message table on first open
 * and runs the same creation again on a version upgrade. close releases the helper and clears the
 * singleton so a later getInstance starts fresh.
 */
package com.dallario.ug.client.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 数据库操作类。
 * 
 */
public class UgDatabase {
	/**
	 * 数据库版本。
	 */
	public static final int DATABASE_VERSION = 2;
	/**
	 * 数据库名称。
	 */
	private static final String DATABASE_NAME = "ug.db";
	/**
	 * 数据库操作的日志Tag
	 */
	private static final String TAG = "UGDatabase";
	/**
	 * 数据库对象。
	 */
	private static UgDatabase sInstance = null;
	/**
	 * 日期格式化对象。
	 */
	public static final DateFormat DB_DATE_FORMATTER = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);
	/**
	 * 数据库打开对象。
	 */
	private DatabaseHelper mOpenHelper = null;

	/**
	 * 私有构造，保证只有一个实例。
	 * 
	 */
	private UgDatabase(Context context) {
		mOpenHelper = new DatabaseHelper(context);
	}

	/**
	 * 获取数据操作对象。
	 * 
	 * @return 数据库操作对象
	 */
	public static synchronized UgDatabase getInstance(Context context) {
		// The context matters only on the first call; later calls return the existing instance
		// whatever context they pass.
		if (sInstance == null) {
			sInstance = new UgDatabase(context);
		}
		return sInstance;
	}

	/**
	 * 获取数据库Helper对象。
	 * 
	 * @return 数据库Helper对象
	 */
	public SQLiteOpenHelper getSQLiteOpenHelper() {
		return mOpenHelper;
	}

	/**
	 * 获取数据库操作对象
	 * 
	 * @param writeable
	 *            是否为写入操作。
	 * @return 数据库操作对象。 true，写数据；false，读数据。
	 */
	public SQLiteDatabase getDb(boolean writeable) {
		// Both calls go through SQLiteOpenHelper, which opens the file and triggers onCreate or
		// onUpgrade the first time it is needed.
		return writeable ? mOpenHelper.getWritableDatabase() : mOpenHelper
				.getReadableDatabase();
	}

	/**
	 * 关闭数据库操作对象。
	 */
	public void close() {
		if (sInstance != null) {
			mOpenHelper.close();
			// Clearing the static reference makes the next getInstance build a new helper instead
			// of returning this closed one.
			sInstance = null;
		}
	}

	/**
	 * 创建数据库表对象。
	 * 
	 * @param db
	 *            数据会对象。
	 */
	private static void createAllTables(SQLiteDatabase db) {
		db.execSQL(UgDbContent.PushTable.getCreateSQL());
	}

	/**
	 * 数据库操作类。
	 * 
	 * 
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * 构造函数。
		 * 
		 * @param context
		 *            上下文
		 */
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * 创建数据库。
		 * 
		 * @param db
		 *            数据库操作对象。
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d(TAG, "Create Database.");

			createAllTables(db);
		}

		/**
		 * 数据库版本升级时自动创建新的表。
		 * 
		 * @param db
		 *            数据库操作对象
		 * @param oldVersion
		 *            原来版本
		 * @param newVersion
		 *            新版本
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d(TAG, "Upgrade Database.");
			// Repeating creation works because the push-table statement uses IF NOT EXISTS: moving
			// from version 1 to 2 keeps existing rows and only adds the table if it is missing.
			onCreate(db);
		}

		/**
		 * 开放数据库操作回调。
		 * 
		 * @param db
		 *            数据库操作对象
		 */
		@Override
		public void onOpen(SQLiteDatabase db) {
			Log.d(TAG, "Open Database.");
			super.onOpen(db);
		}
	}

	/**
	 * 判断某张表是否存在。
	 * 
	 * @param tabName
	 *            表名。
	 * @return 表存在时返回true，否则返回false。
	 */
	public boolean tabIsExist(String tabName) {

		boolean result = false;
		if (tabName == null) {
			return false;
		}
		// Any exception from opening the database or running the query is swallowed, and the
		// method answers false.
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			// The name is trimmed and bound as a parameter, so " PushMessageTable " still matches
			// the table PushMessageTable.
			Cursor cursor = getDb(false).rawQuery(sql, new String[] {tabName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
		} catch (Exception e) {

		}
		return result;
	}
	
	/**
	 * 清除数据。
	 */
	public void clearData() {
		// Deletes every pushed message ID but keeps the table, so later inserts need no
		// recreation.
		mOpenHelper.getWritableDatabase().execSQL("DELETE FROM " + UgDbContent.PushTable.TABLE_NAME);
	}
}
