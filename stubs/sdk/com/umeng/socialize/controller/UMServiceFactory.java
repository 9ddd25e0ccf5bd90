/*
 * Stand-in for Umeng social's UMServiceFactory (the SDK is not available): one UMSocialService per
 * descriptor.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> sServices =
			new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor,
			RequestType type) {
		UMSocialService service = sServices.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			sServices.put(descriptor, service);
		}
		return service;
	}
}
