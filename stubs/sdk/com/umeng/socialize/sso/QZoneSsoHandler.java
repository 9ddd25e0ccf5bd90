/*
 * Stand-in for Umeng social's QZone single sign-on handler (the SDK is not available).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.controller.UMSsoHandler;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity) {
		super(5657);
	}
}
