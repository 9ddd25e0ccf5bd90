/*
 * Builds the Umeng social-share configuration used to share a link. It takes the SDK config from
 * SocializeConfig.getSocializeConfig(), lists share platforms according to the static SUPPORT_*
 * flags, binds the app platforms and removes email, QQ and SMS. It then installs SSO handlers and
 * adds WeChat and WeChat Moments targets that carry the given URL and title. The flags are public
 * and mutable, so they must be changed before getSocialConfig is called to affect its result.
 */
package com.dallario.ug.client.share;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SocializeConfigDemo {
	
	public final static String DESCRIPTOR = "com.umeng.share";
	
	public static boolean SUPPORT_SINA = true;
	
	public static boolean SUPPORT_RENR = true;
	
	public static boolean SUPPORT_QZONE = true;
	
	public static boolean SUPPORT_TENC = true;
	
	public static boolean SUPPORT_FACEBOOK = false;
	
	public static boolean SUPPORT_TWITTER = false;
	
	public static boolean SUPPORT_GOOGLE = false;
	
	public static boolean SUPPORT_DOUBAN = false;
	
	/**
	 * Weak references let the recorded configs still be garbage collected.
	 */
	private final static Set<WeakReference<SocializeConfig>> configRefs = new HashSet<WeakReference<SocializeConfig>>();

	public static final SocializeConfig getSocialConfig(Context context, String shareURL, String title) {
		SocializeConfig config = SocializeConfig.getSocializeConfig();
		WeakReference<SocializeConfig> ref = new WeakReference<SocializeConfig>(config);
		// Drops entries whose config has already been collected, so the set does not fill with
		// cleared references across calls.
		for (Iterator<WeakReference<SocializeConfig>> it = configRefs.iterator(); it.hasNext();)
			if (it.next().get() == null) it.remove();
		configRefs.add(ref);
		List<SHARE_MEDIA> supportMedias = new ArrayList<SHARE_MEDIA>();
		// The order of the adds sets the platform order; with the default flags the array is
		// QZONE, SINA, TENCENT, RENREN, because DOUBAN is off.
		if (SUPPORT_QZONE) {
			supportMedias.add(SHARE_MEDIA.QZONE);
		}
		if(SUPPORT_SINA) {
			supportMedias.add(SHARE_MEDIA.SINA);
		}
		if(SUPPORT_TENC) {
			supportMedias.add(SHARE_MEDIA.TENCENT);
		}
		if(SUPPORT_RENR) {
			supportMedias.add(SHARE_MEDIA.RENREN);
		}
		if(SUPPORT_DOUBAN) {
			supportMedias.add(SHARE_MEDIA.DOUBAN);
		}
		config.setPlatforms(supportMedias.toArray(new SHARE_MEDIA[supportMedias.size()]));

		//绑定第三方应用平台
		config.supportAppPlatform(context, SHARE_MEDIA.FACEBOOK, DESCRIPTOR, SUPPORT_FACEBOOK);
		// Each app platform is enabled or disabled by its own flag, and all of them use the same
		// DESCRIPTOR.
		config.supportAppPlatform(context, SHARE_MEDIA.TWITTER, DESCRIPTOR, SUPPORT_TWITTER);
		config.supportAppPlatform(context, SHARE_MEDIA.GOOGLEPLUS, DESCRIPTOR, SUPPORT_GOOGLE);
		config.supportAppPlatform(context, SHARE_MEDIA.DOUBAN, DESCRIPTOR, SUPPORT_DOUBAN);
		
		config.removePlatform(SHARE_MEDIA.EMAIL, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS);
		
		//平台特定适配
		config.setSsoHandler(new SinaSsoHandler());
		config.setSsoHandler(new TencentWBSsoHandler());
		
		//微信及朋友圈支持
		UMWXHandler wxHandler = config.supportWXPlatform(context, "YOUR_WX_APP_ID", shareURL);
		// The title is set separately on the WeChat handler and the Moments handler, and both
		// handlers share shareURL.
		wxHandler.setWXTitle(title);
		UMWXHandler circleHandler = config.supportWXCirclePlatform(context, "YOUR_WX_APP_ID", shareURL);
		circleHandler.setCircleTitle(title);
		
		return config;
	}

}
