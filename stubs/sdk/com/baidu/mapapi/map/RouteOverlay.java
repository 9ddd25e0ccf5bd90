/*
 * Stand-in for the Baidu Map SDK's RouteOverlay (the SDK is not available): the overlay of a
 * driving or walking route, drawn as a line from its start to its end.
 */
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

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

	@Override
	void draw(Canvas canvas, MapView mapView) {
		drawRoute(canvas, mapView, mRoute);
	}

	/** 画出路线：起点到终点的线段 */
	static void drawRoute(Canvas canvas, MapView mapView, MKRoute route) {
		if (route == null) {
			return;
		}
		Point start = mapView.getProjection().toPixels(route.getStart(), null);
		Point end = mapView.getProjection().toPixels(route.getEnd(), null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xCC1E88E5);
		paint.setStrokeWidth(6);
		canvas.drawLine(start.x, start.y, end.x, end.y, paint);
	}
}
