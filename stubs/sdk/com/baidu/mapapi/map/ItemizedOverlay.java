/*
 * Stand-in for the Baidu Map SDK's ItemizedOverlay (the SDK is not available): an overlay of
 * marked points, each drawn as its marker (the item's own, else the default) standing on the
 * point. Subclasses answer taps on an item's marker (onTap(int)) or elsewhere on the map
 * (onTap(GeoPoint, MapView)).
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {

	private final Drawable mDefaultMarker;
	private final MapView mMapView;
	private final List<OverlayItem> mItems = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		mDefaultMarker = defaultMarker;
		mMapView = mapView;
	}

	public void addItem(OverlayItem item) {
		mItems.add(item);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (OverlayItem item : mItems) {
			Drawable marker = markerOf(item);
			marker.setBounds(bounds(item, marker, mapView));
			marker.draw(canvas);
		}
	}

	@Override
	boolean handleTap(int x, int y, GeoPoint point, MapView mapView) {
		for (int i = mItems.size() - 1; i >= 0; i--) {
			if (bounds(mItems.get(i), markerOf(mItems.get(i)), mapView).contains(x, y)) {
				return onTap(i);
			}
		}
		return onTap(point, mapView);
	}

	private Drawable markerOf(OverlayItem item) {
		return item.getMarker() != null ? item.getMarker() : mDefaultMarker;
	}

	/** 标注图片底边中点落在坐标点上 */
	private static Rect bounds(OverlayItem item, Drawable marker, MapView mapView) {
		Point p = mapView.getProjection().toPixels(item.getPoint(), null);
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		return new Rect(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y + 1);
	}

	/** 点击第index个标注 */
	public boolean onTap(int index) {
		return false;
	}

	/** 点击地图上标注以外的位置 */
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
