/*
 * Stand-in for Umeng social's SocializeConfig (the SDK is not available): the platforms a share
 * board offers and the single sign-on handlers.
 */
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {

	private final List<SHARE_MEDIA> mPlatforms = new ArrayList<SHARE_MEDIA>();
	private final Map<Integer, UMSsoHandler> mSsoHandlers = new HashMap<Integer, UMSsoHandler>();
	private UMSsoHandler mSinaSsoHandler = null;
	private UMWXHandler mWXHandler = null;
	private UMWXHandler mWXCircleHandler = null;
	private boolean mShowToast = true;

	public static SocializeConfig getSocializeConfig() {
		return new SocializeConfig();
	}

	/** 分享面板中的平台，按顺序 */
	public List<SHARE_MEDIA> getPlatforms() {
		return mPlatforms;
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		mPlatforms.clear();
		mPlatforms.addAll(Arrays.asList(platforms));
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		mPlatforms.removeAll(Arrays.asList(platforms));
	}

	public void supportAppPlatform(Context context, SHARE_MEDIA platform, String descriptor,
			boolean enabled) {
		if (!enabled) {
			mPlatforms.remove(platform);
		} else if (!mPlatforms.contains(platform)) {
			mPlatforms.add(platform);
		}
	}

	public UMWXHandler supportWXPlatform(Context context, String appId, String contentUrl) {
		mWXHandler = new UMWXHandler(context, appId, contentUrl);
		return mWXHandler;
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		mWXCircleHandler = new UMWXHandler(context, appId, contentUrl);
		return mWXCircleHandler;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.put(handler.getRequestCode(), handler);
	}

	public void setSinaSsoHandler(UMSsoHandler handler) {
		mSinaSsoHandler = handler;
		setSsoHandler(handler);
	}

	/** 根据requestCode获取SsoHandler，没有时为null */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return mSsoHandlers.get(requestCode);
	}

	public void closeToast() {
		mShowToast = false;
	}
}
