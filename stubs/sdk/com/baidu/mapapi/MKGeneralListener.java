/*
 * Stand-in for the Baidu Map SDK's MKGeneralListener (the SDK is not available): the engine's
 * network and key-permission reports.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	/** 300: the authorisation key was refused. */
	void onGetPermissionState(int iError);
}
