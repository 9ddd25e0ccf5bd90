/*
 * Logout request carrying the session ID and the device ID. ModifyUserInfoActivity fills both and
 * hands the object to AsyncExitTask.
 */
package com.dallario.ug.client.entities;

/**
 * 退出登录的请求数据。
 */
public class UserExitData extends BaseData {
	private static final long serialVersionUID = 1L;

	private String sessionID;		//会话ID
	private String UDID;			//设备号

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
}
