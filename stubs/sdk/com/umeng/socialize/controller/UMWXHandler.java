/*
 * Stand-in for Umeng social's UMWXHandler (the SDK is not available): the WeChat and WeChat
 * moments share settings.
 */
package com.umeng.socialize.controller;

import android.content.Context;

public class UMWXHandler {

	private final String mAppId;
	private final String mContentUrl;
	private String mWXTitle = null;
	private String mCircleTitle = null;

	public UMWXHandler(Context context, String appId, String contentUrl) {
		mAppId = appId;
		mContentUrl = contentUrl;
	}

	public void setWXTitle(String title) {
		mWXTitle = title;
	}

	public void setCircleTitle(String title) {
		mCircleTitle = title;
	}
}
