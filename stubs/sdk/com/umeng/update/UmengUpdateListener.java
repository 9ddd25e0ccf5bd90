/*
 * Stand-in for Umeng update's UmengUpdateListener (the SDK is not available): the result of
 * UmengUpdateAgent.update, on the main thread. Status 0: a newer version exists; 1: no update.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
