/*
 * Stand-in for the Baidu location SDK's BDLocationListener (the SDK is not available): receives
 * the position fixes of LocationClient on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
