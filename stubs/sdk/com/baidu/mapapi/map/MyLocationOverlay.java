/*
 * Stand-in for the Baidu Map SDK's MyLocationOverlay (the SDK is not available): the overlay of
 * the device's own position, drawn as a blue dot. Subclasses answer a tap on the dot in
 * dispatchTap().
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {

	/** 定位图层显示方式 */
	public enum LocationMode {
		NORMAL
	}

	/** 位置圆点的半径与点击范围，单位：像素 */
	private static final int DOT_RADIUS = 6;
	private static final int TAP_RADIUS = 12;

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
		// Only a flag in this stub and never drawn; the SDK's overlay shows a compass on the map.
		mCompassEnabled = true;
		return true;
	}

	public void setLocationMode(LocationMode mode) {
		mLocationMode = mode;
	}

	protected boolean dispatchTap() {
		return false;
	}

	private Point position(MapView mapView) {
		GeoPoint point = new GeoPoint((int) (mData.latitude * 1e6), (int) (mData.longitude * 1e6));
		return mapView.getProjection().toPixels(point, null);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (mData != null) {
			Point p = position(mapView);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xFF1E88E5);
			canvas.drawCircle(p.x, p.y, DOT_RADIUS, paint);
		}
	}

	@Override
	boolean handleTap(int x, int y, GeoPoint point, MapView mapView) {
		if (mData == null) {
			return false;
		}
		Point p = position(mapView);
		if (Math.hypot(x - p.x, y - p.y) > TAP_RADIUS) {
			return false;
		}
		return dispatchTap();
	}
}
