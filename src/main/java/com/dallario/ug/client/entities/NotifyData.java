/*
 * Holds a user's push settings: the on/off flag and the start and end of the push window, each
 * behind a getter and setter. pushStatus defaults to 0, which the field comment gives as on, and
 * the time strings default to null.
 */
package com.dallario.ug.client.entities;

public class NotifyData  extends BaseData{
	private String userID;             //用户ID  
	private int pushStatus;		//推送状态0 开启，1关闭	
	private String pushBegin;		//推送开始时间
	private String pushEnd;			//推送结束时间
	
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public int getPushStatus() {
		return pushStatus;
	}
	public void setPushStatus(int pushStatus) {
		this.pushStatus = pushStatus;
	}
	public String getPushBegin() {
		return pushBegin;
	}
	public void setPushBegin(String pushBegin) {
		this.pushBegin = pushBegin;
	}
	public String getPushEnd() {
		return pushEnd;
	}
	public void setPushEnd(String pushEnd) {
		this.pushEnd = pushEnd;
	}
	
	

}
