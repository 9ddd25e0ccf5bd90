/*
 * Records which goods the user has liked, so a like can be shown and is not stored twice.
 * isGoodsExists counts the rows with a goods id, and insertData creates the table on first use and
 * adds a row only when that check finds none.
 */
package com.dallario.ug.client.dao;

import android.content.ContentValues;
import android.content.Context;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.db.UgDbContent;

/**
 * <p>
 * 显示是否点赞商品
 * 
 */
public class PraiseDisDao {

	private SQLiteTemplate mSqlTemplate; //数据库

	/**
	 * 构造函数
	 */
	public PraiseDisDao(Context context) {
		mSqlTemplate = new SQLiteTemplate(UgDatabase.getInstance(context).getSQLiteOpenHelper());
	}

	/**
	 * 点赞商品是否存在
	 * 
	 * @param goodsID 商品ＩＤ
	 */
	public boolean isGoodsExists(String goodsID) {
		boolean isExists = false;

		// If the table does not exist yet, nothing has been liked, so false is returned without
		// running a query.
		if (UgApplication.mDb.tabIsExist("GoodsPariseTable")) {
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT COUNT(*) FROM ").append("GoodsPariseTable") //
					.append(" WHERE ").append("goods_id") //
					.append(" =?");
			isExists = mSqlTemplate.isExistsBySQL(sql.toString(), new String[] { goodsID });
		}
		
		return isExists;
	}

	/**
	 * 插入点赞商品
	 * 
	 * @param goodsID 商品ＩＤ
	 */
	public int insertData(String goodsID,String goodsName) {
		int isInsertOk = 0;

		if (!UgApplication.mDb.tabIsExist("GoodsPariseTable")) {
			mSqlTemplate.getDb(true).execSQL(UgDbContent.GoodsPariseTable.getCreateSQL());
		}

		// A result of -1 covers both an already-liked id and a failed insert, so callers cannot
		// tell the two apart.
		if (!isGoodsExists(goodsID)) {
			try {
				mSqlTemplate.getDb(true).insertOrThrow("GoodsPariseTable", null, makeValues(goodsID,goodsName));
			} catch (Exception e) {
				isInsertOk = -1;
			}
		} else {
			isInsertOk = -1;
		}

		return isInsertOk;
	}

	private ContentValues makeValues(String goodsID,String goodsName) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("goods_id", goodsID); 		// 点赞的商品ＩＤ
		initialValues.put("goods_name", goodsName); 	// 点赞的商品名称
		return initialValues;
	}
}
