package com.dallario.ug.client.utilities;

/**
 * 友盟统计的事件ID。
 */
public class UmengStatistical {

	/**
	 * 个人中心
	 */
	public static final String USER_INF = "user_inf";
	/**
	 * 商户位置
	 */
	public static final String SHOP_LOCATION = "shop_location";
	/**
	 * 拨打商户电话
	 */
	public static final String SHOP_PHONE = "shop_phone";
	/**
	 * 分享
	 */
	public static final String SHARE = "share";
	/**
	 * 关注商户
	 */
	public static final String ATTENTION = "attention";
	/**
	 * 清除缓存
	 */
	public static final String CLEAR_CACHE = "clear_cache";
	/**
	 * 开关推送时段
	 */
	public static final String TIME_ROW_ISNO = "time_row_isno";
}
