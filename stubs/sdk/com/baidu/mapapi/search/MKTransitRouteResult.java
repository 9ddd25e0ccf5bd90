/*
 * Stand-in for the Baidu Map SDK's MKTransitRouteResult (the SDK is not available): the result of
 * a transit route search.
 */
package com.baidu.mapapi.search;

public class MKTransitRouteResult extends MKRouteResult<MKTransitRoutePlan> {

	MKTransitRouteResult(MKPlanNode start, MKPlanNode end, MKTransitRoutePlan plan) {
		super(start, end, plan);
	}
}
