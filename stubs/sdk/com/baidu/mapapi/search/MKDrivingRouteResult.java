/*
 * Stand-in for the Baidu Map SDK's MKDrivingRouteResult (the SDK is not available): the result of
 * a driving route search.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult {

	private final MKPlanNode mStart;
	private final MKPlanNode mEnd;
	private final List<MKRoutePlan> mPlans = new ArrayList<MKRoutePlan>();

	MKDrivingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
		mStart = start;
		mEnd = end;
		mPlans.add(plan);
	}

	public MKPlanNode getStart() {
		return mStart;
	}

	public MKPlanNode getEnd() {
		return mEnd;
	}

	public MKRoutePlan getPlan(int index) {
		return mPlans.get(index);
	}
}
