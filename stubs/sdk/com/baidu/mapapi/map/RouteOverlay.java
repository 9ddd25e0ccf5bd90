/*
 * Stand-in for the Baidu Map SDK's RouteOverlay (the SDK is not available): the overlay of a
 * driving or walking route.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {

	private final MapView mMapView;
	private MKRoute mRoute = null;

	public RouteOverlay(Activity activity, MapView mapView) {
		mMapView = mapView;
	}

	public void setData(MKRoute route) {
		mRoute = route;
	}
}
