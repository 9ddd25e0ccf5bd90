/*
 * Stand-in for Umeng social's SocializeEntity (the SDK is not available): the shared item reported
 * with a share result.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

	private final String mDescriptor;

	public SocializeEntity(String descriptor) {
		mDescriptor = descriptor;
	}
}
