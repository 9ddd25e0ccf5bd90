/*
 * Carries the four identifiers a follow-merchant request needs: session, device, user and
 * merchant. It inherits errorCode from BaseData, and Serializable comes with it. All four strings
 * stay null until their setters are called.
 */
package com.dallario.ug.client.entities;

/**
 * 关注商户的请求数据。
 */
public class AttentionData extends BaseData {
	private static final long serialVersionUID = 1L;

	private String sessionID;		//会话ID
	private String UDID;			//设备号
	private String userID;			//用户ID
	private String merchantID;		//商户ID

	public String getSessionID() {
		return sessionID;
	}
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	public String getUDID() {
		return UDID;
	}
	public void setUDID(String uDID) {
		UDID = uDID;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getMerchantID() {
		return merchantID;
	}
	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
}
