/*
 * Wraps one private SharedPreferences file and a few device queries. The typed getters and setters
 * all go through that file, and each setter commits synchronously before it returns. getDeviceID
 * also stores its generated fallback id there, so later calls return the same value. The network
 * checks, the User-Agent builder and the cache cleaner never touch the file.
 */
package com.dallario.ug.client.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dallario.ug.client.UgApplication;

import java.io.File;
import java.util.UUID;

/**
 * 系统工具类：程序参数、网络状态、设备号、请求头、缓存。
 * 
 * 所有程序参数都保存在同一个 SharedPreferences 文件中，Activity、推送接收器和服务读写的是同一份数据。
 */
public class SystemUtil {

	/**
	 * 程序参数文件名
	 */
	public static final String PREFERENCE_NAME = "ug_prefs";

	/**
	 * 没有可用设备号时生成的设备号的参数名
	 */
	private static final String KEY_DEVICE_ID = "DEVICEID";

	private static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE limits the file to this app's user id.
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串参数
	 */
	public static String getPreferenceData(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	/**
	 * 读取布尔参数
	 */
	public static boolean getPreferenceData(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	/**
	 * 读取长整型参数
	 */
	public static long getPreferenceData(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	/**
	 * 保存字符串参数
	 */
	public static void setPreferenceStringData(Context context, String key, String value) {
		// commit writes to disk before returning; its success flag is ignored, and the same holds
		// for the other two setters.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * 保存布尔参数
	 */
	public static void setPreferenceBooleanData(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存长整型参数
	 */
	public static void setPreferenceLongData(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	/**
	 * 是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network the result is null, and that counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 是否已连接 WIFI
	 */
	public static boolean isWifiAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// This looks only at the state of the Wi-Fi network, not at which network is the active
		// one.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * 取得设备号：依次取 IMEI、ANDROID_ID，都取不到时生成一个并保存，不返回 null
	 */
	public static String getDeviceID(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (Exception e) {
			// 没有读取手机状态的权限
		}
		// At each step an empty string is treated like null, so the code moves on to the next
		// source.
		if (deviceId == null || deviceId.length() == 0) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (deviceId == null || deviceId.length() == 0) {
			// An id generated earlier wins over making a new one, so once it is stored the result
			// stays the same across calls and restarts.
			deviceId = getPreferenceData(context, KEY_DEVICE_ID, "");
			if (deviceId.length() == 0) {
				deviceId = UUID.randomUUID().toString();
				setPreferenceStringData(context, KEY_DEVICE_ID, deviceId);
			}
		}
		return deviceId;
	}

	/**
	 * 取得 HTTP 请求的 User-Agent：程序名/版本 (Android 版本; 机型)
	 */
	public static String getHeader() {
		String version = "";
		try {
			Context context = UgApplication.getInstance();
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info.versionName != null) {
				version = info.versionName;
			}
		} catch (Exception e) {
		}
		// The result has the form "UGClient/<versionName> (Android <release>; <model>)"; if the
		// version lookup fails, the part after the slash is empty.
		return "UGClient/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}

	/**
	 * 清除程序缓存目录中的内容
	 */
	public static void clearAppCache(Context context) {
		File cacheDir = context.getCacheDir();
		if (cacheDir != null) {
			deleteContent(cacheDir);
		}
	}

	/**
	 * Works depth-first: a directory's contents are deleted before the directory itself, because
	 * delete() removes only empty directories. The starting directory is kept.
	 */
	private static void deleteContent(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null for something that is not a directory or on an I/O error.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContent(file);
			}
			// A failed delete is ignored, so files that are in use may remain.
			file.delete();
		}
	}
}
