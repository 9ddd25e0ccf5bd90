/*
 * Caches the recommendation pager items in a local SQLite table. insertData creates or clears the
 * table and writes one row per item. getData reads every row back as RecommendViewPager objects
 * through a shared static mapper.
 */
package com.dallario.ug.client.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.db.UgDbContent;
import com.dallario.ug.client.entities.RecommendViewPager;

import java.util.List;

/**
 * <p>
 * 推荐商圈表缓存
 * 
 */
public class RecImgDao {

	private SQLiteTemplate mSqlTemplate; 									//数据库

	/**
	 * 构造函数
	 */
	public RecImgDao(Context context) {
		mSqlTemplate = new SQLiteTemplate(UgDatabase.getInstance(context).getSQLiteOpenHelper());
	}

	/**
	 * 插入推荐商圈表数据
	 * 
	 * @param recImgArray 推荐商圈表列表
	 */
	public int insertData(List<RecommendViewPager> recImgArray) {
		int isInsertOk = 0;

		// Existing rows are deleted first, so after a fully successful call the table holds
		// exactly the given list, and an empty list leaves it empty.
		if (!UgApplication.mDb.tabIsExist("RecImgTable")) {
			mSqlTemplate.getDb(true).execSQL(UgDbContent.RecImgTable.getCreateSQL());
		} else {

			String sql = "DELETE FROM   RecImgTable;";
			mSqlTemplate.getDb(true).execSQL(sql);
		}

		for (int i = 0; i < recImgArray.size(); i++) {
			//得到推荐商圈信息
			String mallID = recImgArray.get(i).merID; 		// 商圈ID
			String imageID = recImgArray.get(i).imageID; 		// 推荐ID
			String imageText = recImgArray.get(i).imageText; 	// 推荐商圈名
			String imageUrl = recImgArray.get(i).imageUrl; 	// 推荐图片URL
			int type = recImgArray.get(i).type; 				// 链接类别

			// Each failed row sets -1 without stopping the loop, so part of the list can remain
			// stored.
			try {
				mSqlTemplate.getDb(true).insertOrThrow("RecImgTable", null, makeValues(mallID, imageID, imageText, imageUrl, type));
			} catch (Exception e) {
				isInsertOk = -1;
			}
		}

		return isInsertOk;
	}

	private ContentValues makeValues(String mallID, String imageID, String imageText, String imageUrl, int type) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("merID", mallID); 		// 商圈ID
		initialValues.put("imageID", imageID);	// 推荐ID
		initialValues.put("imageText", imageText);// 推荐商圈名
		initialValues.put("imageUrl", imageUrl); // 推荐图片URL
		initialValues.put("type", type); 			// 链接类别
		return initialValues;
	}

	/**
	 * 读取推荐商圈信息
	 */
	public List<RecommendViewPager> getData() {
		StringBuilder mBuilder = new StringBuilder();
		mBuilder.append("SELECT * ") //
				.append(" FROM ") //
				.append("RecImgTable");
		mSqlTemplate.getDb(true);
		return mSqlTemplate.queryForListBySql(mBuilder.toString(), mRowMapper, null);
	}

	private static final SQLiteTemplate.RowMapper<RecommendViewPager> mRowMapper = new SQLiteTemplate.RowMapper<RecommendViewPager>() {
		public RecommendViewPager mapRow(Cursor cursor, int rowNum) {
			RecommendViewPager mRec = new RecommendViewPager();
			// Columns are fetched by name and match the keys written in makeValues.
			mRec.merID = cursor.getString(cursor.getColumnIndex("merID"));				// 商圈ID
			mRec.imageID = cursor.getString(cursor.getColumnIndex("imageID"));			// 推荐ID
			mRec.imageText = cursor.getString(cursor.getColumnIndex("imageText"));		// 推荐商圈名
			mRec.imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));			// 推荐图片URL
			mRec.type = cursor.getInt(cursor.getColumnIndex("type")); 					// 链接类别
			return mRec;
		}
	};

}
