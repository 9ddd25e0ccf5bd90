/*
 * Caches the hot-mall list in a local SQLite table and reads it back by business circle.
 * insertData replaces the whole table with the given list and creates the table on first use.
 * getData selects the rows stored under one circle id and maps them through the shared static row
 * mapper.
 */
package com.dallario.ug.client.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.db.UgDbContent;
import com.dallario.ug.client.entities.RecommendListData;

import java.util.List;

/**
 * <p>
 * 热门商城缓存
 * 
 */
public class MallDao {

	private SQLiteTemplate mSqlTemplate; 								//数据库

	/**
	 * 构造函数
	 */
	public MallDao(Context context) {
		mSqlTemplate = new SQLiteTemplate(UgDatabase.getInstance(context).getSQLiteOpenHelper());
	}

	/**
	 * 插入热门商城数据
	 * 
	 * @param mallArray 热门商城列表
	 */
	public int insertData(List<RecommendListData> mallArray) {
		int isInsertOk = 0;

		// A missing table is created empty and an existing one is emptied, so each call fully
		// replaces the cache instead of appending to it.
		if (!UgApplication.mDb.tabIsExist("MallTable")) {
			mSqlTemplate.getDb(true).execSQL(UgDbContent.MallTable.getCreateSQL());
		} else {

			String sql = "DELETE FROM   MallTable;";
			mSqlTemplate.getDb(true).execSQL(sql);
		}

		for (int i = 0; i < mallArray.size(); i++) {
			String mallID = mallArray.get(i).getmID(); 			// 商城ID
			String mallName = mallArray.get(i).getRec_name(); 	// 商城名
			String mallLogo = mallArray.get(i).getRec_log(); 	// 商城Logo
			String mallImage = mallArray.get(i).getRec_img(); 	// 商城广告图
			String bcID = mallArray.get(i).getBcID(); 			// 商圈ID
			int type = mallArray.get(i).getType(); 				// 商城类别

			// A failing row sets the result to -1 but the loop continues, so the other rows stay
			// stored; 0 is returned only when every insert succeeded, which includes an empty
			// list.
			try {
				mSqlTemplate.getDb(true).insertOrThrow("MallTable", null, makeValues(mallID, mallName, mallLogo, mallImage, bcID, type));
			} catch (Exception e) {
				isInsertOk = -1;
			}
		}

		return isInsertOk;
	}

	private ContentValues makeValues(String mallID, String mallName, String mallLogo, String mallImage, String bcID, int type) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("mall_id", mallID);			//商城ID
		initialValues.put("mall_name", mallName);		//商城名称
		initialValues.put("mall_logo", mallLogo);		//商城logo
		// The circle id goes into the buscir_name column, and getData filters on that same column.
		initialValues.put("buscir_name", bcID);			//商圈ID
		initialValues.put("ad_image", mallImage);		//商城广告图
		initialValues.put("type", type);				//商城类别
		return initialValues;
	}

	/**
	 * 根据商圈ID读取热门商城数据
	 * 
	 * @param bcID 商圈ID
	 */
	public List<RecommendListData> getData(String bcID) {
		StringBuilder mBuilder = new StringBuilder();
		mBuilder.append("SELECT ").append("mall_id").append(",").append("mall_name") //
				.append(",").append("mall_logo") //
				.append(",").append("ad_image") //
				.append(",").append("type") //
				.append(" ").append(" FROM ") //
				.append("MallTable") //
				.append(" WHERE ").append("buscir_name") //
				.append(" = ?"); //
		mSqlTemplate.getDb(true);
		// The circle id is passed as a bound argument instead of being spliced into the SQL text.
		return mSqlTemplate.queryForListBySql(mBuilder.toString(), mRowMapper, new String[] { bcID });
	}

	private static final SQLiteTemplate.RowMapper<RecommendListData> mRowMapper = new SQLiteTemplate.RowMapper<RecommendListData>() {
		public RecommendListData mapRow(Cursor cursor, int rowNum) {
			RecommendListData mRec = new RecommendListData();
			// Only the selected columns are read, so the returned objects carry no circle id.
			mRec.setmID(cursor.getString(cursor.getColumnIndex("mall_id")));			//商城ID
			mRec.setRec_name(cursor.getString(cursor.getColumnIndex("mall_name")));
			mRec.setRec_log(cursor.getString(cursor.getColumnIndex("mall_logo")));
			mRec.setRec_img(cursor.getString(cursor.getColumnIndex("ad_image")));
			mRec.setType(cursor.getInt(cursor.getColumnIndex("type")));
			return mRec;
		}
	};

}
