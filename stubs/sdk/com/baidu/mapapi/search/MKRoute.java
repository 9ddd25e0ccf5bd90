/*
 * Stand-in for the Baidu Map SDK's MKRoute (the SDK is not available): one route step, with its
 * length in metres, its time in seconds and its instruction text.
 */
package com.baidu.mapapi.search;

public class MKRoute {

	private final int mDistance;
	private final int mTime;
	private final String mTip;

	MKRoute(int distance, int time, String tip) {
		mDistance = distance;
		mTime = time;
		mTip = tip;
	}

	/** 距离，单位：米 */
	public int getDistance() {
		return mDistance;
	}

	/** 耗时，单位：秒 */
	public int getTime() {
		return mTime;
	}

	public String getTip() {
		return mTip;
	}
}
