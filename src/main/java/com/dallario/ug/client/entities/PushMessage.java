/*
 * Holds one push message that has arrived: title, description, serviceID, send time and an int
 * type, plus errorCode from BaseData. Only serviceID starts non-null; title, description and
 * sendTime stay null until set, and type is 0 until set.
 */
package com.dallario.ug.client.entities;

/**
 * 百度推送到达的消息。
 * 
 * serviceID 默认为 ""，消息解析不完整时也能作为 SQL 参数绑定。
 */
public class PushMessage extends BaseData {
	private static final long serialVersionUID = 1L;

	private String title;				//标题
	private String description;			//描述
	private String serviceID = "";		//业务ID
	private String sendTime;			//发送时间
	private int type;					//业务类别

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getServiceID() {
		return serviceID;
	}
	/**
	 * Passing null here removes the empty-string guarantee.
	 */
	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
