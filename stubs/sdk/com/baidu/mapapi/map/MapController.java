/*
 * Stand-in for the Baidu Map SDK's MapController (the SDK is not available): keeps the map's
 * centre and zoom level, and whether the map answers taps.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	/** Zoom levels of the map, from the whole country to street level. */
	private static final float MIN_ZOOM = 3.0f;
	private static final float MAX_ZOOM = 19.0f;

	private final MapView mMapView;
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private boolean mClickEnabled = false;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void enableClick(boolean enabled) {
		mClickEnabled = enabled;
	}

	boolean isClickEnabled() {
		return mClickEnabled;
	}

	GeoPoint getCenter() {
		return mCenter;
	}

	public void setZoom(float zoomLevel) {
		mMapView.setZoomLevel(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel)));
		mMapView.refresh();
	}

	/** The centre may be null: the map then keeps its previous centre. */
	public void setCenter(GeoPoint point) {
		if (point != null) {
			mCenter = point;
		}
		mMapView.refresh();
	}

	public void animateTo(GeoPoint point) {
		// Jumps straight to the point; the SDK's animateTo moves the map there in an animation.
		setCenter(point);
	}

	/**
	 * Picks the closest zoom level at which the given span (in microdegrees) fits: each level
	 * halves the span shown, level 3 showing about 45 degrees.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int span = Math.max(Math.abs(latSpanE6), Math.abs(lonSpanE6));
		float zoom = MAX_ZOOM;
		if (span > 0) {
			zoom = (float) Math.floor(MIN_ZOOM + Math.log(45000000.0 / span) / Math.log(2));
		}
		setZoom(zoom);
	}
}
