/*
 * Password-change request made of five strings that the caller sets, with no checks in this class.
 * Producing the encoding of oldPwd and newPwd is the job of whoever fills them. errorCode comes
 * from BaseData like in the other request types.
 */
package com.dallario.ug.client.entities;

/**
 * 修改密码的请求数据（新旧密码均为 Base64 编码）。
 */
public class ModifyUserPwd extends BaseData {
	private static final long serialVersionUID = 1L;

	private String sessionID;		//会话ID
	private String UDID;			//设备号
	private String oldPwd;			//旧密码
	private String newPwd;			//新密码
	private String userID;			//用户ID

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
	public String getOldPwd() {
		return oldPwd;
	}
	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}
	public String getNewPwd() {
		return newPwd;
	}
	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
}
