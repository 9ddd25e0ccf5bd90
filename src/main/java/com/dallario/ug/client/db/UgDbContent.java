/*
 * Defines, per local table, its name, its column names and string builders for CREATE and in two
 * cases DROP statements. Each getCreateSQL seeds a StringBuilder with the table name, appends
 * "column TYPE" pairs joined by commas, closes the list and prefixes the CREATE keyword. Within
 * this code only PushTable's statement is executed, from UgDatabase.createAllTables; the other
 * statements are only built here.
 */
package com.dallario.ug.client.db;

public abstract class UgDbContent {
	/**
	 * 推荐信息主页轮播广告表
	 *  
	 */
	public static class RecImgTable {
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "RecImgTable";

		/**
		 * 列名
		 */
		public static class Columns {
			/**
			 * 商户ID
			 */
			public static final String MALL_ID = "merID"; //String
			
			/**
			 * 微海报ID
			 */
			public static final String IMAGE_ID = "imageID"; //String
			
			/**
			 * 类型：0 内容 1 供求 2 好物 3 专辑
			 */
			public static final String IMG_TYPE = "type"; //int 
			
			/**
			 * 内容
			 */
			public static final String IMG_TEXT = "imageText"; //String
			
			/**
			 * 图片url
			 */
			public static final String IMG_URL = "imageUrl"; //String
		}

		/**
		 * 得到创建表语句
		 * 
		 * @return 表创建语句
		 */
		public static String getCreateSQL() {
			StringBuilder sb = new StringBuilder(TABLE_NAME);
			sb.append(" (  ").append(Columns.MALL_ID)
					.append(" TEXT  ").append(",")
					.append(Columns.IMAGE_ID)
					.append(" TEXT ").append(",")
					.append(Columns.IMG_TYPE)
					.append(" INTEGER ").append(",")
					.append(Columns.IMG_TEXT)
					.append(" TEXT  ").append(",")
					.append(Columns.IMG_URL)
					.append(" TEXT    )");
			// For example this yields "CREATE TABLE  IF NOT EXISTS RecImgTable (  merID TEXT
			// ,imageID TEXT ,type INTEGER ,..."; SQLite ignores the extra spaces, and IF NOT
			// EXISTS turns a repeated run into a no-op.
			return "CREATE TABLE  IF NOT EXISTS " + sb.toString();
		}

	}
	
	/**
	 * 推荐信息主页商户列表数据表
	 *  
	 */
	public static class MallTable {
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "MallTable";

		/**
		 * 列名
		 */
		public static class Columns {
			/**
			 * 商户ID
			 */
			public static final String MALL_ID = "mall_id"; //String
			
			/**
			 * 商户名称
			 */
			public static final String MALL_NAME = "mall_name"; //String
			
			/**
			 * 列表栏目类型：福利专场 0，周末派对 1，全民团购 2，专题好物 3
			 */
			public static final String TYPE = "type"; //int
			
			/**
			 * 所属商圈
			 */
			public static final String BUSCIR_ID = "buscir_name"; //String
			
			/**
			 * 商户logo
			 */
			public static final String MALL_LOGO = "mall_logo"; //String
			
			/**
			 * 商户广告图
			 */
			public static final String AD_IMAGE = "ad_image"; //String
		}

		/**
		 * 得到创建表语句
		 * 
		 * @return 表创建语句
		 */
		public static String getCreateSQL() {
			StringBuilder sb = new StringBuilder(TABLE_NAME);
			// Every column except type is NOT NULL, so SQLite rejects a row whose ID, name,
			// circle, logo or ad image is NULL; type alone may be NULL.
			sb.append(" (  ").append(Columns.MALL_ID)
					.append(" TEXT NOT NULL").append(",")
					.append(Columns.MALL_NAME)
					.append(" TEXT NOT NULL").append(",")
					.append(Columns.TYPE)
					.append(" INTEGER").append(", ")
					.append(Columns.BUSCIR_ID)
					.append(" TEXT NOT NULL").append(",")
					.append(Columns.MALL_LOGO)
					.append(" TEXT NOT NULL").append(",")
					.append(Columns.AD_IMAGE)
					.append(" TEXT NOT NULL)");
			return "CREATE TABLE IF NOT EXISTS   " + sb.toString();
		}

	}
	
	/**
	 * 推荐信息主页商圈选择列表数据表
	 *  
	 */
	public static class NewBCTable {
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "NewBCTable";

		/**
		 * 列名
		 */
		public static class Columns {
			/**
			 * 商圈ID
			 */
			public static final String BUSCIR_ID = "buscir_id"; //String
			
			/**
			 * 商圈名称
			 */
			public static final String BUSCIR_NAME = "buscir_name"; //String
			
			/**
			 * 商圈所在城市
			 */
			public static final String BUSCIR_CITY = "buscir_city"; //String
		}

		/**
		 * 得到创建表语句
		 * 
		 * @return 表创建语句
		 */
		public static String getCreateSQL() {
			StringBuilder sb = new StringBuilder(TABLE_NAME);
			// All three columns are NOT NULL, so a circle missing its ID, name or city cannot be
			// stored.
			sb.append(" (  ").append(Columns.BUSCIR_ID)
					.append(" TEXT NOT NULL").append(",")
					.append(Columns.BUSCIR_NAME)
					.append(" TEXT NOT NULL").append(",")
					.append(Columns.BUSCIR_CITY)
					.append(" TEXT NOT NULL )");
			return "CREATE TABLE  IF NOT EXISTS " + sb.toString();
		}

	}
	
	/**
	 * 环信消息缓存表。
	 */
	public static class MessageTable {
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "MessageTable";

		/**
		 * 列
		 */
		public static class Columns {
			/**
			 * 消息ID
			 */
			public static final String SYS_ID = "_id";
			/**
			 * 消息图片
			 */
			public static final String MSG_IMAGE = "msgImage";
			/**
			 * 头像
			 */
			public static final String MSG_LOGO = "msgLogo";
			/**
			 * 时间
			 */
			public static final String MSG_TIME = "msgTime";
			/**
			 * 商户ID
			 */
			public static final String MALL_ID = "marketID";
			/**
			 * 内容
			 */
			public static final String MSG_TEXT = "msgText";
			/**
			 * 名称
			 */
			public static final String MSG_NAME = "msgName";
			/**
			 * 消息类型
			 */
			public static final String MSG_TYPE = "msgType";
			/**
			 * 消息链接地址
			 */
			public static final String MSG_URL = "msgUrl";
		}

		/**
		 * 返回建表语句。
		 * 
		 * @return 建表语句。
		 */
		public static String getCreateSQL() {

			StringBuilder sb = new StringBuilder(TABLE_NAME);

			// An _id declared INTEGER PRIMARY KEY becomes SQLite's rowid alias, so a row inserted
			// without _id gets the next integer automatically. The remaining columns accept NULL.
			sb.append(" ( ").append(Columns.SYS_ID)
					.append(" INTEGER  PRIMARY KEY ").append(",  ")
					.append(Columns.MSG_LOGO).append(" TEXT ").append(",")
					.append(Columns.MSG_TIME).append(" TEXT").append(",")
					.append(Columns.MALL_ID).append(" TEXT").append(", ")
					.append(Columns.MSG_TEXT).append(" TEXT").append(",")
					.append(Columns.MSG_IMAGE).append(" TEXT").append(",")
					.append(Columns.MSG_NAME).append("  TEXT ").append(" , ")
					.append(Columns.MSG_TYPE).append(" INTEGER ").append(", ")
					.append(Columns.MSG_URL).append(" TEXT ").append(") ");

			return "CREATE TABLE IF NOT EXISTS  " + sb.toString();
		}
	}
	
	/**
	 * 好物喜欢列表表。
	 */
	public static class GoodsPariseTable {
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "GoodsPariseTable";

		/**
		 * 列
		 */
		public static class Columns {
			/**
			 * 商品ID
			 */
			public static final String GOODS_ID = "goods_id";
			/**
			 * 商品名称
			 */
			public static final String GOODS_NAME = "goods_name";
			}

		/**
		 * 得到删除表语句
		 * 
		 * @return 删除表语句
		 */
		public static String getDropSQL() {
			// Produces "DROP TABLE GoodsPariseTable" with no IF EXISTS guard, so running it when
			// the table is absent raises an error.
			StringBuilder sb = new StringBuilder("DROP TABLE ");
			sb.append(TABLE_NAME);
			return sb.toString();
		}

		/**
		 * 返回建表语句。
		 * 
		 * @return 建表语句。
		 */
		public static String getCreateSQL() {

			StringBuilder sb = new StringBuilder(TABLE_NAME);

			// goods_id is the key, so inserting the same goods ID twice violates the constraint;
			// goods_name must not be NULL.
			sb.append(" ( ").append(Columns.GOODS_ID)
					.append(" TEXT UNIQUE PRIMARY KEY ").append(", ")
					.append(Columns.GOODS_NAME).append(" TEXT NOT NULL").append(" )");

			// Unlike the other tables, this statement has no IF NOT EXISTS, so running it on a
			// database that already has the table fails.
			return "CREATE TABLE " + " " + sb.toString();
		}
	}
	
	/**
	 * 环信推送到达条形。
	 */
	public static class PushTable {
		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "PushMessageTable";

		/**
		 * 列
		 */
		public static class Columns {
			/**
			 * 消息ID
			 */
			public static final String MSG_ID = "msgID";
			
			}

		/**
		 * 得到删除表语句
		 * 
		 * @return 删除表语句
		 */
		public static String getDropSQL() {
			// Produces "DROP TABLE PushMessageTable", again with no IF EXISTS guard.
			StringBuilder sb = new StringBuilder("DROP TABLE ");
			sb.append(TABLE_NAME);
			return sb.toString();
		}

		/**
		 * 返回建表语句。
		 * 
		 * @return 建表语句
		 */
		public static String getCreateSQL() {

			StringBuilder sb = new StringBuilder(TABLE_NAME);

			// msgID is unique, so each pushed message ID is stored at most once, and the COUNT
			// query in DBUtil.isMsgExists returns 0 or 1.
			sb.append("( ").append(Columns.MSG_ID)
					.append(" TEXT UNIQUE PRIMARY KEY ").append(");");

			// The full result is "CREATE TABLE IF NOT EXISTS PushMessageTable( msgID TEXT UNIQUE
			// PRIMARY KEY );".
			return "CREATE TABLE IF NOT EXISTS " + sb.toString();
		}
	}
}
