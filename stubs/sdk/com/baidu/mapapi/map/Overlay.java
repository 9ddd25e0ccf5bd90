/*
 * Stand-in for the Baidu Map SDK's common overlay supertype (the SDK is not available): what
 * MapView.getOverlays() holds. MapView draws each overlay over the map and offers it a tap.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class Overlay {

	/** 画出覆盖物 */
	void draw(Canvas canvas, MapView mapView) {
	}

	/** 点击视图上的(x, y)，即地图上的point；覆盖物处理了点击时返回true */
	boolean handleTap(int x, int y, GeoPoint point, MapView mapView) {
		return false;
	}
}
