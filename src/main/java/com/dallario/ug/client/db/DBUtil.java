/*
 * Static entry point for local persistence: each method builds a new DAO, stores it in the
 * matching static field and forwards the call, so nothing from an earlier call is reused. Mall and
 * business-circle lists are written together by insertData and read back separately. Carousel
 * images and chat messages each have an insert and query pair. Pushed message IDs are written
 * through PushDisDao and checked with a COUNT query. isMsgExists takes no Context and reaches the
 * database through the UgDatabase singleton built from the application context.
 */
package com.dallario.ug.client.db;

import android.content.Context;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.dao.MallDao;
import com.dallario.ug.client.dao.MessageDao;
import com.dallario.ug.client.dao.NewBusCircleDao;
import com.dallario.ug.client.dao.PushDisDao;
import com.dallario.ug.client.dao.RecImgDao;
import com.dallario.ug.client.dao.SQLiteTemplate;
import com.dallario.ug.client.entities.NMessage;
import com.dallario.ug.client.entities.RecommendBussData;
import com.dallario.ug.client.entities.RecommendListData;
import com.dallario.ug.client.entities.RecommendViewPager;

import java.util.List;

/**
 * 操作数据库的工具类。
 * 
 */
public class DBUtil {
	/**
	 * Every method reassigns its field before using it, so each field holds only the DAO from the
	 * latest call of that kind.
	 */
	private static MallDao mallDao = null;
	private static NewBusCircleDao busCirDao = null;
	private static RecImgDao recImgDao = null;
	private static MessageDao msgDao = null;
	private static SQLiteTemplate mSqlTemplate = null;
	private static PushDisDao pushDao = null;

	/**
	 * The mall list is written first; if that insert throws, the business-circle list is never
	 * written.
	 */
	public static void insertData(Context context, List<RecommendListData> mallData, List<RecommendBussData> bcData) {
		mallDao = new MallDao(context);
		busCirDao = new NewBusCircleDao(context);
		
		mallDao.insertData(mallData);
		busCirDao.insertData(bcData);
	}
	public static List<RecommendBussData> queryBcData(Context context){
		busCirDao = new NewBusCircleDao(context);
		return busCirDao.getData();
	}
	public static List<RecommendListData> queryMallData(Context context, String bcID){
		mallDao = new MallDao(context);
		return mallDao.getData(bcID);
	}
	public static void insertRecData(Context context, List<RecommendViewPager> recImgData) {
		recImgDao = new RecImgDao(context);
		recImgDao.insertData(recImgData);
	}
	public static List<RecommendViewPager> queryRecData(Context context){
		recImgDao = new RecImgDao(context);
		return recImgDao.getData();
	}
	public static void insertMsgData(List<NMessage> msgList) {
		msgDao = new MessageDao();
		msgDao.insertMsgData(msgList);
	}
	/**
	 * offset and limit go straight to MessageDao.getData unchanged.
	 */
	public static List<NMessage> queryMsgData(int offset, int limit){
		msgDao = new MessageDao();
		return msgDao.getData(offset,limit);
	}
	public static void insertMsgId(String msgID) {
		pushDao = new PushDisDao();
		pushDao.insertData(msgID);
	}
	
	public static boolean isMsgExists(String msgID) {
		// Uses the application context rather than a caller's, so no Context parameter is needed;
		// UgDatabase.getInstance only uses it when creating the singleton.
		mSqlTemplate = new SQLiteTemplate(UgDatabase.getInstance(UgApplication.getInstance().getApplicationContext()).getSQLiteOpenHelper());
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT COUNT(*) FROM ");
		sql.append(UgDbContent.PushTable.TABLE_NAME).append(" WHERE ")
				.append(UgDbContent.PushTable.Columns.MSG_ID).append(" =? ");
		// Counts push-table rows whose msgID column equals msgID. The value is bound as a parameter, so
		// quotes inside msgID need no escaping.
		return mSqlTemplate.isExistsBySQL(sql.toString(), new String[] {msgID});
	}
}
