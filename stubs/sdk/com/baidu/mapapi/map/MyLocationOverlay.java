/*
 * Stand-in for the Baidu Map SDK's MyLocationOverlay (the SDK is not available): the overlay of
 * the device's own position. Subclasses answer a tap on it in dispatchTap().
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	/** 定位图层显示方式 */
	public enum LocationMode {
		NORMAL
	}

	private final MapView mMapView;
	private LocationData mData = null;
	private LocationMode mLocationMode = LocationMode.NORMAL;
	private boolean mCompassEnabled = false;

	public MyLocationOverlay(MapView mapView) {
		mMapView = mapView;
	}

	public void setData(LocationData data) {
		mData = data;
	}

	public boolean enableCompass() {
		mCompassEnabled = true;
		return true;
	}

	public void setLocationMode(LocationMode mode) {
		mLocationMode = mode;
	}

	protected boolean dispatchTap() {
		return false;
	}
}
