/*
 * Stand-in for the Baidu Map SDK's MKBusLineResult (the SDK is not available): a bus line result
 * (never delivered here).
 */
package com.baidu.mapapi.search;

public class MKBusLineResult {

	private MKRoute mBusRoute = null;

	public MKRoute getBusRoute() {
		return mBusRoute;
	}
}
