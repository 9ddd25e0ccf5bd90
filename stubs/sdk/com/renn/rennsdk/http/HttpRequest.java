/*
 * Stand-in for the Renren SDK's HttpRequest (the SDK is not available): only its Base64 helper is
 * used, which gives standard Base64 (RFC 4648, with padding, no line breaks) of the UTF-8 bytes.
 */
package com.renn.rennsdk.http;

import java.nio.charset.StandardCharsets;

public class HttpRequest {

	public static class Base64 {

		public static String encode(String str) {
			return java.util.Base64.getEncoder().encodeToString(
					str.getBytes(StandardCharsets.UTF_8));
		}
	}
}
