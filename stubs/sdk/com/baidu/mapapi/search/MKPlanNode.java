/*
 * Stand-in for the Baidu Map SDK's MKPlanNode (the SDK is not available): a start or end node of
 * a route search.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {

	public GeoPoint pt;
}
