/*
 * Root of the request and response classes. It adds one int errorCode, which is 0 until something
 * sets it, and makes every subclass Serializable.
 */
package com.dallario.ug.client.entities;

import java.io.Serializable;

/**
 * 请求与返回数据的基类。
 * 
 * errorCode 默认为 0；解析失败时由 OperateParse 设为 -1（用户名或密码错误）或 -8（已存在）。
 */
public class BaseData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int errorCode = 0;					//错误码

	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
