/*
 * Stand-in for the Baidu Map SDK's TransitOverlay (the SDK is not available): the overlay of a
 * transit plan.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {

	private final MapView mMapView;
	private MKTransitRoutePlan mPlan = null;

	public TransitOverlay(Activity activity, MapView mapView) {
		mMapView = mapView;
	}

	public void setData(MKTransitRoutePlan plan) {
		mPlan = plan;
	}
}
