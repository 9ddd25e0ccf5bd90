/*
 * Stand-in for Umeng social's Tencent Weibo single sign-on handler (the SDK is not available).
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class TencentWBSsoHandler extends UMSsoHandler {

	public TencentWBSsoHandler() {
		super(5651);
	}
}
