/*
 * Stand-in for the Baidu Map SDK's MKTransitRouteResult (the SDK is not available): the result of
 * a transit route search.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {

	private final MKPlanNode mStart;
	private final MKPlanNode mEnd;
	private final List<MKTransitRoutePlan> mPlans = new ArrayList<MKTransitRoutePlan>();

	MKTransitRouteResult(MKPlanNode start, MKPlanNode end, MKTransitRoutePlan plan) {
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

	public int getNumPlan() {
		return mPlans.size();
	}

	public MKTransitRoutePlan getPlan(int index) {
		return mPlans.get(index);
	}
}
