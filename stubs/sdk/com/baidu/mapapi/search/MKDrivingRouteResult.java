/*
 * Stand-in for the Baidu Map SDK's MKDrivingRouteResult (the SDK is not available): the result of
 * a driving route search.
 */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult extends MKRouteResult<MKRoutePlan> {

	MKDrivingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
		super(start, end, plan);
	}
}
