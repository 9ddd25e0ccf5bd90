/*
 * Stand-in for the Baidu Map SDK's MKWalkingRouteResult (the SDK is not available): the result of
 * a walking route search.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKWalkingRouteResult {

	private final MKPlanNode mStart;
	private final MKPlanNode mEnd;
	private final List<MKRoutePlan> mPlans = new ArrayList<MKRoutePlan>();

	MKWalkingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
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
