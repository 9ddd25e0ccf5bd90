/*
 * Records push message ids in a local table and creates the table on first use. The constructor
 * reaches the database through the application singleton.
 */
package com.dallario.ug.client.dao;

import android.content.ContentValues;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.db.UgDbContent;

/**
 * <p>
 * 推送是否显示表缓存
 * 
 */
public class PushDisDao {

	private SQLiteTemplate mSqlTemplate; 						//数据库

	/**
	 * 构造函数
	 */
	public PushDisDao() {
		mSqlTemplate = new SQLiteTemplate(UgDatabase.getInstance(UgApplication.getInstance().getApplicationContext()).getSQLiteOpenHelper());
	}

	/**
	 * 插入推送是否显示数据
	 * 
	 * @param msgID 消息ＩＤ
	 */
	public int insertData(String msgID) {
		int isInsertOk = 0;

		if (!UgApplication.mDb.tabIsExist("PushMessageTable")) {
			mSqlTemplate.getDb(true).execSQL(UgDbContent.PushTable.getCreateSQL());
		}

		// There is no existence check, so a repeated id is inserted again; -1 is returned only if
		// the insert throws.
		try {
			mSqlTemplate.getDb(true).insertOrThrow("PushMessageTable", null, makeValues(msgID));
		} catch (Exception e) {
			isInsertOk = -1;
		}

		return isInsertOk;
	}

	private ContentValues makeValues(String msgID) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("msgID", msgID); 		// 消息ＩＤ
		return initialValues;
	}

}
