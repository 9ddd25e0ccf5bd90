/*
 * One request type serves several profile edits. ModifyUserInfoActivity fills only gender for a
 * gender change, or headImage plus context for a head-image upload, each time together with the
 * session, device and user IDs. Fields left unset stay null, so the consumer has to skip the ones
 * it does not need.
 */
package com.dallario.ug.client.entities;

import android.content.Context;

/**
 * 修改用户信息（昵称、性别、头像）的请求数据。
 * 
 * 上传头像时 headImage 先是本地图片的 Uri 字符串，上传成功后改为服务器上的 URL。
 */
public class ModifyUserInf extends BaseData {
	private static final long serialVersionUID = 1L;

	private String sessionID;		//会话ID
	private String nickName;		//昵称
	private String userID;			//用户ID
	private String headImage;		//头像
	private String gender;			//性别
	private String UDID;			//设备号
	/**
	 * Marked transient so that serializing the object skips the Context. After deserialization it
	 * is null and has to be set again before any picture is read.
	 */
	private transient Context context;	//读取本地图片用的上下文

	public String getSessionID() {
		return sessionID;
	}
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getHeadImage() {
		return headImage;
	}
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getUDID() {
		return UDID;
	}
	public void setUDID(String uDID) {
		UDID = uDID;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
}
