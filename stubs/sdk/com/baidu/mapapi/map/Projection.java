/*
 * Stand-in for the Baidu Map SDK's Projection (the SDK is not available): converts between map
 * points and the MapView's pixels. The view's centre shows the map centre; at zoom level z one
 * degree spans 256 * 2^z / 360 pixels (level 3 shows 45 degrees in 256 pixels, as
 * MapController.zoomToSpan assumes), the same in latitude and longitude (a flat map, close enough
 * over a city), north up.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {

	private final MapView mMapView;

	Projection(MapView mapView) {
		mMapView = mapView;
	}

	/** 每百万分之一度的像素数 */
	private double pixelsPerE6() {
		return 256 * Math.pow(2, mMapView.getZoomLevel()) / 360 / 1e6;
	}

	/** 地图坐标点在视图上的像素位置，写入out（为null时新建） */
	public Point toPixels(GeoPoint in, Point out) {
		GeoPoint center = mMapView.getController().getCenter();
		double scale = pixelsPerE6();
		if (out == null) {
			out = new Point();
		}
		out.x = (int) Math.round(mMapView.getWidth() / 2.0
				+ (in.getLongitudeE6() - center.getLongitudeE6()) * scale);
		out.y = (int) Math.round(mMapView.getHeight() / 2.0
				- (in.getLatitudeE6() - center.getLatitudeE6()) * scale);
		return out;
	}

	/** 视图上像素位置对应的地图坐标点 */
	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mMapView.getController().getCenter();
		double scale = pixelsPerE6();
		return new GeoPoint(
				(int) Math.round(center.getLatitudeE6() - (y - mMapView.getHeight() / 2.0) / scale),
				(int) Math.round(center.getLongitudeE6() + (x - mMapView.getWidth() / 2.0) / scale));
	}
}
