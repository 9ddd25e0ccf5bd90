/*
 * Stand-in for Umeng's com.umeng.common.Log helper (the SDK is not available): writes to the
 * Android log. A null message is logged as "null".
 */
package com.umeng.common;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
