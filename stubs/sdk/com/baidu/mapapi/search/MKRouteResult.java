/*
 * Part of the Baidu Map SDK stand-in (the SDK is not available): what a driving, walking and
 * transit route search result hold, their start, end and plans.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

class MKRouteResult<P> {

	private final MKPlanNode mStart;
	private final MKPlanNode mEnd;
	private final List<P> mPlans = new ArrayList<P>();

	MKRouteResult(MKPlanNode start, MKPlanNode end, P plan) {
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

	public P getPlan(int index) {
		return mPlans.get(index);
	}
}
