/*
 * Stand-in for Umeng analytics' MobclickAgent (the SDK and its analytics server are not
 * available): records the pages' resume and pause and the events in the log and keeps the ids of
 * the recorded events in recordedEvents.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	/** 已记录的事件id，按记录顺序 */
	public static final List<String> recordedEvents = Collections
			.synchronizedList(new ArrayList<String>());

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String eventId) {
		recordedEvents.add(eventId);
		Log.d(TAG, "onEvent " + eventId);
	}
}
