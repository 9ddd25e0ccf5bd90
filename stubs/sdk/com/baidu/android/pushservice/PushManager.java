/*
 * Stand-in for Baidu Cloud Push's PushManager (the SDK and its push server are not available).
 * startWork binds at once: it sends the app the RECEIVE broadcast with the bind result (error 0
 * and response_params appid / channel_id / user_id). The ids are derived from the api key and the
 * device, so they stay the same on one device.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushManager {

	private static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	/**
	 * 启动推送服务并绑定。
	 * @param loginType 0: api key login
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		// loginType is never read in this stub, so every login type is handled alike; the SDK's
		// startWork tells api-key logins apart from access-token logins.
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String device = apiKey + "|" + androidId + "|" + context.getPackageName();
		String content;
		try {
			JSONObject params = new JSONObject();
			params.put("appid", digits(String.valueOf(apiKey), 7));
			params.put("channel_id", digits("channel|" + device, 19));
			params.put("user_id", digits("user|" + device, 18));
			content = new JSONObject().put("response_params", params).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}

		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("error_msg", 0);
		intent.putExtra("content", content.getBytes(StandardCharsets.UTF_8));
		// The bind result carries no push message; the receiver reads this extra on every intent.
		intent.putExtra("message_string", (String) null);
		context.sendBroadcast(intent);
	}

	/** A stable decimal number of the given length derived from the text. */
	private static String digits(String text, int length) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256")
					.digest(text.getBytes(StandardCharsets.UTF_8));
			String number = new BigInteger(1, hash).toString();
			// The first digit is made non-zero so the number keeps its length.
			return (char) ('1' + (number.charAt(0) - '0') % 9) + number.substring(1, length);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
