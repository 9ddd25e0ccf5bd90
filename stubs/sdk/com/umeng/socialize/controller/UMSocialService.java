/*
 * Stand-in for Umeng social's UMSocialService (the SDK and the platforms' servers are not
 * available). Sign-in (doOauthVerify) answers onCancel unless setAccountForTest has set an
 * account; with one, it answers onStart and onComplete with the account's uid, and
 * getPlatformInfo answers 200 with the account. Sharing (openShare) records the post in
 * sharedPosts and reports onStart and onComplete with 200 to the registered listeners, for the
 * first platform of the share board. Callbacks come on the main thread.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	private static final int STATUS_OK = 200;
	/** 未授权 */
	private static final int STATUS_NO_AUTH = 401;

	/** 一次分享 */
	public static class SharePost {
		public final String descriptor;
		public final SHARE_MEDIA platform;
		public final String content;
		public final UMImage media;

		SharePost(String descriptor, SHARE_MEDIA platform, String content, UMImage media) {
			this.descriptor = descriptor;
			this.platform = platform;
			this.content = content;
			this.media = media;
		}
	}

	/** 已分享的内容，按分享顺序 */
	public static final List<SharePost> sharedPosts = Collections
			.synchronizedList(new ArrayList<SharePost>());

	/** The signed-in account of the platforms; null: sign-in is cancelled. */
	private static Map<String, Object> sAccount = null;

	private final String mDescriptor;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<SocializeListeners.SnsPostListener> mPostListeners =
			new ArrayList<SocializeListeners.SnsPostListener>();
	private SocializeConfig mConfig = new SocializeConfig();
	private String mShareContent = null;
	private UMImage mShareMedia = null;

	UMSocialService(String descriptor) {
		mDescriptor = descriptor;
	}

	/**
	 * Sets the account a sign-in gives (uid, screen_name, gender, profile_image_url); a null uid
	 * clears it, so sign-in is cancelled again.
	 */
	public static void setAccountForTest(String uid, String screenName, String gender,
			String profileImageUrl) {
		if (uid == null) {
			sAccount = null;
			return;
		}
		Map<String, Object> account = new HashMap<String, Object>();
		account.put("uid", uid);
		account.put("screen_name", screenName);
		// A missing gender or image comes as the text "null", as the platforms send it.
		account.put("gender", String.valueOf(gender));
		account.put("profile_image_url", String.valueOf(profileImageUrl));
		sAccount = account;
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setGlobalConfig(SocializeConfig config) {
		mConfig = config;
	}

	/** 第三方授权 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		final Map<String, Object> account = sAccount;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (account == null) {
					listener.onCancel(platform);
					return;
				}
				listener.onStart(platform);
				Bundle value = new Bundle();
				value.putString("uid", String.valueOf(account.get("uid")));
				listener.onComplete(value, platform);
			}
		});
	}

	/** 获取授权用户的信息 */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		final Map<String, Object> account = sAccount;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				if (account == null) {
					listener.onComplete(STATUS_NO_AUTH, null);
				} else {
					listener.onComplete(STATUS_OK, new HashMap<String, Object>(account));
				}
			}
		});
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setShareMedia(UMImage media) {
		mShareMedia = media;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		if (!mPostListeners.contains(listener)) {
			mPostListeners.add(listener);
		}
	}

	public void unregisterListener(SocializeListeners.SnsPostListener listener) {
		mPostListeners.remove(listener);
	}

	/** 打开分享面板并分享到其中的第一个平台 */
	public void openShare(Activity activity, boolean forceLogin) {
		// No share board is shown here, unlike Umeng's openShare, which lets the user pick the
		// platform; an empty board still shares to SINA.
		List<SHARE_MEDIA> platforms = mConfig.getPlatforms();
		final SHARE_MEDIA platform = platforms.isEmpty() ? SHARE_MEDIA.SINA : platforms.get(0);
		sharedPosts.add(new SharePost(mDescriptor, platform, mShareContent, mShareMedia));
		final List<SocializeListeners.SnsPostListener> listeners =
				new ArrayList<SocializeListeners.SnsPostListener>(mPostListeners);
		final SocializeEntity entity = new SocializeEntity(mDescriptor);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (SocializeListeners.SnsPostListener listener : listeners) {
					listener.onStart();
				}
				for (SocializeListeners.SnsPostListener listener : listeners) {
					listener.onComplete(platform, STATUS_OK, entity);
				}
			}
		});
	}
}
