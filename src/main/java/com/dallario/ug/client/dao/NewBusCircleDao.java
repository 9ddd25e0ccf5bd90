/*
 * Caches the list of new business circles in a local SQLite table. Each insert replaces the whole
 * table, and each read returns every stored row through a shared static mapper.
 */
package com.dallario.ug.client.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.db.UgDbContent;
import com.dallario.ug.client.entities.RecommendBussData;

import java.util.List;

/**
 * <p>
 * 新商圈表缓存
 * 
 */
public class NewBusCircleDao {

	private SQLiteTemplate mSqlTemplate; 										//数据库

	/**
	 * 构造函数
	 */
	public NewBusCircleDao(Context context) {
		mSqlTemplate = new SQLiteTemplate(UgDatabase.getInstance(context).getSQLiteOpenHelper());
	}

	/**
	 * 插入新商圈表数据
	 * 
	 * @param bcArray 新商圈表列表
	 */
	public int insertData(List<RecommendBussData> bcArray) {
		int isInsertOk = 0;

		
		// Creates the table on first use and otherwise deletes all its rows, so the cache always
		// holds only the latest list.
		if (!UgApplication.mDb.tabIsExist("NewBCTable")) {
			mSqlTemplate.getDb(true).execSQL(UgDbContent.NewBCTable.getCreateSQL());
		} else {
			String sql = "DELETE FROM   NewBCTable;";
			mSqlTemplate.getDb(true).execSQL(sql);
		}

		for (int i = 0; i < bcArray.size(); i++) {
			//得到商圈信息
			String bcID = bcArray.get(i).getBcID(); 			// 商圈ID
			String bcName = bcArray.get(i).getBcName(); 		// 商圈名
			String bcCity = bcArray.get(i).getBcCity(); 		// 城市

			try {
				// This uses insert, which returns -1 on an SQL error instead of throwing; the
				// catch therefore turns only other exceptions into a -1 result.
				mSqlTemplate.getDb(true).insert("NewBCTable", null, makeValues(bcID, bcName, bcCity));
			} catch (Exception e) {
				isInsertOk = -1;
			}
		}

		return isInsertOk;
	}

	private ContentValues makeValues(String bcID, String bcName, String bcCity) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("buscir_id", bcID); 			//商圈ID
		initialValues.put("buscir_name", bcName); 		//商圈名
		initialValues.put("buscir_city", bcCity); 		//城市
		return initialValues;
	}

	/**
	 * 读取商圈数据
	 */
	public List<RecommendBussData> getData() {
		StringBuilder mBuilder = new StringBuilder();
		// The query has no WHERE or ORDER BY, so all rows come back in no specified order.
		mBuilder.append("SELECT * FROM  ").append("NewBCTable");
		mSqlTemplate.getDb(true);
		return mSqlTemplate.queryForListBySql(mBuilder.toString(), mRowMapper, null);
	}

	private static final SQLiteTemplate.RowMapper<RecommendBussData> mRowMapper = new SQLiteTemplate.RowMapper<RecommendBussData>() {
		public RecommendBussData mapRow(Cursor cursor, int rowNum) {
			RecommendBussData mBuss = new RecommendBussData();
			mBuss.setBcID(cursor.getString(cursor.getColumnIndex("buscir_id"))); 			// 商圈ID
			mBuss.setBcName(cursor.getString(cursor.getColumnIndex("buscir_name"))); 		// 商圈名
			mBuss.setBcCity(cursor.getString(cursor.getColumnIndex("buscir_city"))); 		// 城市
			return mBuss;
		}
	};

}
