/*
 * Stand-in for the Baidu Map SDK's MKWalkingRouteResult (the SDK is not available): the result of
 * a walking route search.
 */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult extends MKRouteResult<MKRoutePlan> {

	MKWalkingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
		super(start, end, plan);
	}
}
