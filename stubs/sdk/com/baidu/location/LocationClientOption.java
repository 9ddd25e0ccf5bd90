/*
 * Stand-in for the Baidu location SDK's LocationClientOption (the SDK is not available): the
 * options of LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps = false;
	/**
	 * In this stub LocationClient never reads this value; the SDK uses it to choose the coordinate
	 * system of its fixes.
	 */
	String coorType = null;
	String addrType = null;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
