/*
 * Wraps raw SQL reads over a shared SQLiteOpenHelper. The private query method opens a readable
 * database only when none is open yet. Both public readers run query, walk the cursor and close it
 * in finally. They leave the database itself open. queryForListBySql turns every row into an
 * object through a RowMapper, and isExistsBySQL reads the first column of the first row as a
 * count.
 */
package com.dallario.ug.client.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 数据库操作模板
 * 
 * 数据库由 UgDatabase 的 Helper 共享（后台线程也在使用），这里不关闭数据库，只关闭游标。
 */
public class SQLiteTemplate {

	private SQLiteOpenHelper mOpenHelper;			//数据库Helper
	/**
	 * Holds the last database handed out by getDb. query reuses it while it is still open, so a
	 * writable database fetched earlier also serves later reads.
	 */
	private SQLiteDatabase mDb;						//数据库

	/**
	 * 行映射：把游标的当前行转为对象
	 */
	public static interface RowMapper<T> {
		/**
		 * rowNum counts from 0 in cursor order; for example, the third row is mapped with rowNum
		 * 2.
		 */
		public T mapRow(Cursor cursor, int rowNum);
	}

	/**
	 * 构造函数
	 */
	public SQLiteTemplate(SQLiteOpenHelper openHelper) {
		mOpenHelper = openHelper;
	}

	/**
	 * 取得数据库
	 * 
	 * @param writable true 写数据；false 读数据
	 */
	public SQLiteDatabase getDb(boolean writable) {
		mDb = writable ? mOpenHelper.getWritableDatabase() : mOpenHelper.getReadableDatabase();
		return mDb;
	}

	/**
	 * 查询列表，没有数据时返回空列表
	 * 
	 * @param sql 查询语句
	 * @param mapper 行映射
	 * @param selectionArgs 参数
	 */
	public <T> List<T> queryForListBySql(String sql, RowMapper<T> mapper, String[] selectionArgs) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = query(sql, selectionArgs);
			int index = 0;
			while (cursor.moveToNext()) {
				// The mapper is called while the cursor sits on the row, so it must read its
				// columns before returning; the cursor is closed once the loop ends.
				list.add(mapper.mapRow(cursor, index));
				index++;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 判断数据是否存在：读取 SELECT COUNT(*) 的结果，大于 0 时返回 true
	 * 
	 * @param sql COUNT(*) 查询语句
	 * @param selectionArgs 参数
	 */
	public boolean isExistsBySQL(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = query(sql, selectionArgs);
			// An empty result with no first row gives false instead of throwing, and a count of 0
			// also gives false.
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 执行查询
	 */
	private Cursor query(String sql, String[] selectionArgs) {
		if (mDb == null || !mDb.isOpen()) {
			getDb(false);
		}
		return mDb.rawQuery(sql, selectionArgs);
	}
}
