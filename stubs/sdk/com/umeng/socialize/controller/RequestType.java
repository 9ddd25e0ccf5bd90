/*
 * Stand-in for Umeng social's RequestType (the SDK is not available).
 */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
