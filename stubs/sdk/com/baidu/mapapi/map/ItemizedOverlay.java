/*
 * Stand-in for the Baidu Map SDK's ItemizedOverlay (the SDK is not available): an overlay of
 * marked points. Subclasses answer taps on an item (onTap(int)) or on the map (onTap(GeoPoint,
 * MapView)).
 */
package com.baidu.mapapi.map;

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

	/** 点击第index个标注 */
	public boolean onTap(int index) {
		return false;
	}

	/** 点击地图上标注以外的位置 */
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
