/*
 * Stand-in for the Baidu Map SDK's BMapManager (the SDK is not available). The key check always
 * refuses (permission state 300, as no key can be verified here) while the engine still starts.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	/** Permission state reported for a key that was not accepted. */
	private static final int PERMISSION_KEY_REFUSED = 300;

	public BMapManager(Context context) {
	}

	/**
	 * Checks the key: the check always refuses and reports 300 to the listener. The engine is
	 * started anyway, so this returns true.
	 */
	public boolean init(String strKey, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(PERMISSION_KEY_REFUSED);
		}
		return true;
	}
}
