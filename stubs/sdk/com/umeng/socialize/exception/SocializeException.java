/*
 * Stand-in for Umeng social's SocializeException (the SDK is not available): a sign-in error.
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	private static final long serialVersionUID = 1L;

	public SocializeException(String message) {
		super(message);
	}
}
