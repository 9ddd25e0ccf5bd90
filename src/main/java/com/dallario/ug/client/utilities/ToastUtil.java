/*
 * Keeps at most one Toast in a static field. Every show call cancels the current Toast before it
 * makes and shows a new one. hideToast cancels the Toast but leaves the field set.
 */
package com.dallario.ug.client.utilities;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类。只保留一个 Toast，新的提示会替换旧的，退出程序时可以 hideToast。
 */
public class ToastUtil {

	private static Toast mToast = null;

	/**
	 * 显示提示
	 * 
	 * @param duration 显示时间（毫秒），超过 2000 时按长时间显示
	 */
	public static void show(Context context, String text, int duration) {
		// Exactly 2000 still maps to the short length; 2001 gives the long one.
		showToast(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	/**
	 * 短时间显示提示
	 */
	public static void showShortToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * 长时间显示提示
	 */
	public static void showLongToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_LONG);
	}

	/**
	 * 隐藏提示
	 */
	public static void hideToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	private static void showToast(Context context, String text, int length) {
		hideToast();
		// Using the application context stops the static Toast from holding on to an Activity.
		mToast = Toast.makeText(context.getApplicationContext(), text, length);
		mToast.show();
	}
}
