/*
 * Part of the Baidu Map SDK stand-in (the SDK is not available): what a driving and a walking
 * route search result hold, their start, end and plan.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

class MKRouteResult {

	private final MKPlanNode mStart;
	private final MKPlanNode mEnd;
	private final List<MKRoutePlan> mPlans = new ArrayList<MKRoutePlan>();

	MKRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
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
