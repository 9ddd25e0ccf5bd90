/*
 * Stand-in for Umeng social's SHARE_MEDIA (the SDK is not available): the share and sign-in
 * platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QZONE, SINA, TENCENT, RENREN, DOUBAN, FACEBOOK, TWITTER, GOOGLEPLUS, EMAIL, QQ, SMS
}
