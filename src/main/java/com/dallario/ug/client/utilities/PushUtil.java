/*
 * Reads a string meta-data value from the app's own manifest entry. It returns null when there is
 * no meta-data bundle, when the key is missing or its value is not a string, or when the package
 * lookup fails.
 */
package com.dallario.ug.client.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送工具类。
 */
public class PushUtil {

	/**
	 * 读取 AndroidManifest.xml 中 application 的 meta-data
	 * 
	 * @return 没有该值时返回 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				return ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
}
