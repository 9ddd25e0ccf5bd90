/*
 * Stand-in for the Baidu Map SDK's MKLine (the SDK is not available): one ride of a transit plan.
 */
package com.baidu.mapapi.search;

public class MKLine {

	private final String mTip;

	MKLine(String tip) {
		mTip = tip;
	}

	public String getTip() {
		return mTip;
	}
}
