/*
 * Stand-in for the Baidu Map SDK's MKMapTouchListener (the SDK is not available): touches on the
 * map.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface MKMapTouchListener {

	void onMapClick(GeoPoint point);

	/**
	 * This stub's MapView never calls this or onMapLongClick, since it reports single taps only;
	 * the SDK reports double taps and long presses too.
	 */
	void onMapDoubleClick(GeoPoint point);

	void onMapLongClick(GeoPoint point);
}
