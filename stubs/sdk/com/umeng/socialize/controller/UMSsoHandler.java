/*
 * Stand-in for Umeng social's UMSsoHandler (the SDK is not available): a platform's single
 * sign-on, found by the request code of its authorisation screen. No authorisation screen is
 * started here, so no result ever comes back to authorizeCallBack.
 */
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {

	private final int mRequestCode;

	protected UMSsoHandler(int requestCode) {
		mRequestCode = requestCode;
	}

	public int getRequestCode() {
		return mRequestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
