/*
 * Formats the current moment in the device's default time zone, and Locale.US keeps the digits
 * ASCII whatever the device language.
 */
package com.dallario.ug.client.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类。
 */
public class DateUtil {

	/**
	 * 取得当前时间（yyyy-MM-dd HH:mm:ss），与推送消息的时间格式一致
	 */
	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
