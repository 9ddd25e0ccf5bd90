/*
 * Stand-in for Umeng update's UmengUpdateAgent (the SDK and its update server are not available).
 * update() compares the installed versionCode with the newest version it knows: by default the
 * installed one, so the answer is "no update" (status 1). Only setNewestVersionForTest sets a
 * newer one; then the answer is status 0 and, with auto popup on (the default), the update dialog
 * is shown. The listener is called on the main thread.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int STATUS_YES = 0;
	private static final int STATUS_NO = 1;

	private static boolean sUpdateAutoPopup = true;
	private static UmengUpdateListener sUpdateListener = null;
	/** The newest version known; null means the installed one. */
	private static Integer sNewestVersion = null;

	/** Sets the newest version the update check knows; null goes back to the installed one. */
	public static void setNewestVersionForTest(Integer versionCode) {
		sNewestVersion = versionCode;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		sUpdateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	/** 检查更新 */
	public static void update(final Context context) {
		int installed;
		try {
			installed = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		int newest = sNewestVersion != null ? sNewestVersion : installed;
		final boolean hasUpdate = newest > installed;
		final UpdateResponse response = new UpdateResponse(hasUpdate, newest);
		final boolean autoPopup = sUpdateAutoPopup;
		final UmengUpdateListener listener = sUpdateListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(hasUpdate ? STATUS_YES : STATUS_NO, response);
				}
				if (hasUpdate && autoPopup) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	/** 显示更新提示框 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		// Both buttons only close the dialog and nothing is downloaded, unlike Umeng's dialog,
		// whose update button starts the download.
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("最新版本：" + response.versionCode + "，是否更新？")
				.setPositiveButton("立即更新", null)
				.setNegativeButton("以后再说", null)
				.show();
	}
}
