/*
 * Stand-in for the Baidu Map SDK's MKRoute (the SDK is not available): one route step, from its
 * start to its end point, with its length in metres, its time in seconds and its instruction text.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {

	private final GeoPoint mStart;
	private final GeoPoint mEnd;
	private final int mDistance;
	private final int mTime;
	private final String mTip;

	MKRoute(GeoPoint start, GeoPoint end, int distance, int time, String tip) {
		mStart = start;
		mEnd = end;
		mDistance = distance;
		mTime = time;
		mTip = tip;
	}

	public GeoPoint getStart() {
		return mStart;
	}

	public GeoPoint getEnd() {
		return mEnd;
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
