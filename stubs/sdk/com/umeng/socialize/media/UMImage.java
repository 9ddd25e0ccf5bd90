/*
 * Stand-in for Umeng social's UMImage (the SDK is not available): the image of a share, by URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private String mTitle = null;

	/**
	 * The URL is ignored here, unlike Umeng's UMImage.
	 */
	public UMImage(Context context, String url) {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}
}
