/*
 * Stand-in for Umeng social's Sina Weibo single sign-on handler (the SDK is not available).
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(5650);
	}
}
