/*
 * Third-party login request: the platform user ID, profile fields, the platform kind as an int,
 * city, device, and the two push IDs. The strings are null until set, except age, which starts as
 * an empty string.
 */
package com.dallario.ug.client.entities;

/**
 * 第三方平台登录的请求数据。
 */
public class ThirdUserAccountData extends BaseData {
	private static final long serialVersionUID = 1L;

	private String loginName;		//第三方平台用户ID
	private String nickName;		//昵称
	private String gender;			//性别
	private String age = "";		//年龄
	private String headImage;		//头像URL
	/**
	 * An int with no initialiser, so it reads 0 when setThirdParty is never called.
	 */
	private int thirdParty;			//第三方平台类别
	private String city;			//城市
	private String udid;			//设备号
	private String channel_id;		//百度推送渠道ID
	private String user_id;			//百度推送用户ID

	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getAge() {
		return age;
	}
	public String getHeadImage() {
		return headImage;
	}
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	public int getThirdParty() {
		return thirdParty;
	}
	public void setThirdParty(int thirdParty) {
		this.thirdParty = thirdParty;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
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
}
