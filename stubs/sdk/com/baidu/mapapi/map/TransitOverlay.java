/*
 * Stand-in for the Baidu Map SDK's TransitOverlay (the SDK is not available): the overlay of a
 * transit plan, drawn as its route steps' lines.
 */
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;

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

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (int i = 0; mPlan != null && i < mPlan.getNumRoute(); i++) {
			RouteOverlay.drawRoute(canvas, mapView, mPlan.getRoute(i));
		}
	}
}
