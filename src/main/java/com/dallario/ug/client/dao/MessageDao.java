/*
 * Stores messages in a local SQLite table and pages through them with the newest first.
 * insertMsgData creates the table on first use and then appends rows. getData builds a nested
 * query so that each page holds the most recent messages but lists them from oldest to newest. The
 * constructor reaches the database through the application singleton, so it must run after the
 * application's onCreate.
 */
package com.dallario.ug.client.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.db.UgDbContent;
import com.dallario.ug.client.entities.NMessage;

import java.util.List;

/**
 * <p>
 * 消息缓存
 * 
 */
public class MessageDao {

	private SQLiteTemplate mSqlTemplate; 							//数据库

	/**
	 * 构造函数
	 */
	public MessageDao() {
		mSqlTemplate = new SQLiteTemplate(UgDatabase.getInstance(UgApplication.getInstance().getApplicationContext()).getSQLiteOpenHelper());
	}

	/**
	 * 插入消息数据
	 * 
	 * @param msgList 消息列表
	 */
	public int insertMsgData(List<NMessage> msgList) {
		int isInsertOk = 0;

		// Unlike the list caches, existing rows are kept: each call appends, and nothing here
		// checks for duplicate messages.
		if (!UgApplication.mDb.tabIsExist("MessageTable")) {
			mSqlTemplate.getDb(true).execSQL(UgDbContent.MessageTable.getCreateSQL());
		}

		for (int i = 0; i < msgList.size(); i++) {
			String mallID = msgList.get(i).getMallID(); 		// 消息属于的商城ID
			String msgLogo = msgList.get(i).getMsgLogo(); 		// 消息头像URL
			String msgTime = msgList.get(i).getMsgTime(); 		// 消息时间
			String msgText = msgList.get(i).getMsgText(); 		// 消息文本
			String msgImage = msgList.get(i).getMsgImage(); 		// 消息图片URL
			String msgName = msgList.get(i).getMsgName(); 		// 消息名称
			int msgType = msgList.get(i).getMsgType(); 			// 消息类别
			String msgUrl = msgList.get(i).getMsgUrl(); 		// 消息URL

			// A failing row sets -1 and the loop goes on, so the rows that succeeded remain
			// stored.
			try {
				mSqlTemplate.getDb(true).insertOrThrow("MessageTable", null,
						makeValues(mallID, msgLogo, msgTime, msgText, msgImage, msgName, msgType, msgUrl));
			} catch (Exception e) {
				isInsertOk = -1;
			}
		}
		return isInsertOk;
	}

	private ContentValues makeValues(String mallID, String msgLogo, String msgTime, String msgText, String msgImage, String msgName, int msgType,
			String msgUrl) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("marketID", mallID); 			// 消息属于的商城ID
		initialValues.put("msgLogo", msgLogo); 			// 消息头像URL
		initialValues.put("msgTime", msgTime);			// 消息时间
		initialValues.put("msgText", msgText); 			// 消息文本
		initialValues.put("msgImage", msgImage); 		// 消息图片URL
		initialValues.put("msgName", msgName); 			// 消息名称
		initialValues.put("msgType", msgType); 			// 消息类别
		initialValues.put("msgUrl", msgUrl); 			// 消息URL
		return initialValues;
	}

	/**
	 * 读取消息
	 * 
	 * @param index 读取起始
	 * @param count 每页数量
	 */
	public List<NMessage> getData(int index, int count) {
		StringBuilder mBuilder = new StringBuilder();
		// The inner query skips index rows in descending _id order and takes count rows, and the
		// outer query sorts them ascending; with ids 1 to 50, index 0 and count 20 give ids 31 to
		// 50, and index 20 gives 11 to 30.
		mBuilder.append("SELECT * ") //
				.append(" FROM ") //
				.append(" ( ") //
				.append(" SELECT * ")
				.append(" FROM ") //
				.append("MessageTable") //
				.append(" ORDER BY ") //
				.append("_id") //
				.append(" DESC ") //
				.append(" LIMIT ") //
				.append(index) //
				.append(" , ") //
				.append(count) //
				.append(" ) ") //
				.append(" msg ") //
				.append(" ORDER BY ") //
				.append("_id") //
				.append(" ASC ");
		mSqlTemplate.getDb(true);
		// No bind arguments are passed because index and count are ints written straight into the
		// SQL text.
		return mSqlTemplate.queryForListBySql(mBuilder.toString(), mRowMapper, null);
	}

	private static final SQLiteTemplate.RowMapper<NMessage> mRowMapper = new SQLiteTemplate.RowMapper<NMessage>() {
		public NMessage mapRow(Cursor cursor, int rowNum) {
			NMessage mNMessage = new NMessage();

			// Columns are looked up by name, so the mapper works with SELECT * whatever the column
			// order is.
			mNMessage.setMallID(cursor.getString(cursor.getColumnIndex("marketID")));
			mNMessage.setMsgLogo(cursor.getString(cursor.getColumnIndex("msgLogo")));
			mNMessage.setMsgTime(cursor.getString(cursor.getColumnIndex("msgTime")));
			mNMessage.setMsgText(cursor.getString(cursor.getColumnIndex("msgText")));
			mNMessage.setMsgImage(cursor.getString(cursor.getColumnIndex("msgImage")));
			mNMessage.setMsgName(cursor.getString(cursor.getColumnIndex("msgName")));
			mNMessage.setMsgType(cursor.getInt(cursor.getColumnIndex("msgType")));
			mNMessage.setMsgUrl(cursor.getString(cursor.getColumnIndex("msgUrl")));
			return mNMessage;
		}
	};

}
