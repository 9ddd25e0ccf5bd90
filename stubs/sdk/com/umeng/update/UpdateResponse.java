/*
 * Stand-in for Umeng update's UpdateResponse (the SDK is not available): the answer of an update
 * check.
 */
package com.umeng.update;

public class UpdateResponse {

	/** 是否有新版本 */
	public final boolean hasUpdate;
	/** 最新版本号（versionCode） */
	public final int versionCode;

	UpdateResponse(boolean hasUpdate, int versionCode) {
		this.hasUpdate = hasUpdate;
		this.versionCode = versionCode;
	}
}
