/*
 * Stand-in for the Baidu Map SDK's LocationData (the SDK is not available): the position shown by
 * MyLocationOverlay.
 */
package com.baidu.mapapi.map;

public class LocationData {

	public double latitude;
	/**
	 * Holds only the position; the SDK's LocationData also carries fields such as accuracy and
	 * direction.
	 */
	public double longitude;
}
