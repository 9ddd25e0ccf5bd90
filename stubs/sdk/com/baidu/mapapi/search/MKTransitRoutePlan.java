/*
 * Stand-in for the Baidu Map SDK's MKTransitRoutePlan (the SDK is not available): a transit plan
 * made of rides (lines) and route steps, with its total length in metres and time in seconds.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRoutePlan {

	private final List<MKLine> mLines = new ArrayList<MKLine>();
	private final List<MKRoute> mRoutes = new ArrayList<MKRoute>();
	private final String mContent;
	private final int mDistance;
	private final int mTime;

	MKTransitRoutePlan(MKLine line, MKRoute route, String content, int distance, int time) {
		mLines.add(line);
		mRoutes.add(route);
		mContent = content;
		mDistance = distance;
		mTime = time;
	}

	public int getNumLines() {
		return mLines.size();
	}

	public MKLine getLine(int index) {
		return mLines.get(index);
	}

	public int getNumRoute() {
		return mRoutes.size();
	}

	public MKRoute getRoute(int index) {
		return mRoutes.get(index);
	}

	public String getContent() {
		return mContent;
	}

	/** 距离，单位：米 */
	public int getDistance() {
		return mDistance;
	}

	/** 耗时，单位：秒 */
	public int getTime() {
		return mTime;
	}
}
