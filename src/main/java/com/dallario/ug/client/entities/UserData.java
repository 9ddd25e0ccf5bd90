/*
 * Login and registration request: account, password, device, the two push IDs, city and an int
 * logonType. The strings stay null and logonType stays 0 unless they are set. Nothing here encodes
 * the password; the caller supplies it already encoded.
 */
package com.dallario.ug.client.entities;

/**
 * 登录、注册的请求数据（密码为 Base64 编码）。
 */
public class UserData extends BaseData {
	private static final long serialVersionUID = 1L;

	private String userAccount;		//用户名
	private String userPswd;		//密码
	private String udid;			//设备号
	private String channel_id;		//百度推送渠道ID
	private String user_id;			//百度推送用户ID
	private String user_city;		//城市
	/**
	 * An int with no initialiser, so it is 0 when never set; the meaning of each value is decided
	 * by the code that fills it.
	 */
	private int logonType;			//登录类型

	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public String getUserPswd() {
		return userPswd;
	}
	public void setUserPswd(String userPswd) {
		this.userPswd = userPswd;
	}
	public String getUdid() {
		return udid;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	public String getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_city() {
		return user_city;
	}
	public void setUser_city(String user_city) {
		this.user_city = user_city;
	}
	public int getLogonType() {
		return logonType;
	}
	public void setLogonType(int logonType) {
		this.logonType = logonType;
	}
}
