/*
 * Stores a point as two int micro-degree values so it can travel as Serializable. toGeoPoint
 * builds a new GeoPoint on every call; for example, latitude 39.9 is held as 39900000.
 */
package com.dallario.ug.client.entities;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;

/**
 * 可序列化的坐标点，用于在 Intent 中传递 GeoPoint。
 * 
 * 构造时传入 null（尚未定位）则 toGeoPoint() 也返回 null。
 */
public class MyGeoPoint implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A separate flag is needed because 0,0 is itself a valid coordinate and cannot mark "no
	 * point".
	 */
	private boolean isEmpty;		//是否没有坐标
	private int latitudeE6;			//纬度 * 1E6
	private int longitudeE6;		//经度 * 1E6

	public MyGeoPoint(GeoPoint point) {
		if (point == null) {
			isEmpty = true;
		} else {
			latitudeE6 = point.getLatitudeE6();
			longitudeE6 = point.getLongitudeE6();
		}
	}

	public GeoPoint toGeoPoint() {
		if (isEmpty) {
			return null;
		}
		return new GeoPoint(latitudeE6, longitudeE6);
	}
}
