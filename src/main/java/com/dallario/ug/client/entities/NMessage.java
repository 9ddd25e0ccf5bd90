/*
 * Plain holder for one message-center row: seven strings and an int type, with no validation.
 * msgType decides whether a consumer reads msgUrl or mallID. The int defaults to 0, so a message
 * whose type is never set counts as the link kind.
 */
package com.dallario.ug.client.entities;

/**
 * 消息中心的一条消息。
 * 
 * msgType：0 H5 链接（msgUrl），1 商城（mallID），2 商户（mallID）。
 * 字符串默认为 ""，未设置的字段存入数据库后读出也不为 null。
 */
public class NMessage {
	/**
	 * The setters accept null, and passing null would undo the empty-string default for that
	 * field.
	 */
	private String mallID = "";		//消息所属的商城ID
	private String msgLogo = "";	//消息头像URL
	private String msgTime = "";	//消息时间
	private String msgText = "";	//消息文本
	private String msgImage = "";	//消息图片URL
	private String msgName = "";	//消息名称
	private int msgType;			//消息类别
	private String msgUrl = "";		//消息URL

	public String getMallID() {
		return mallID;
	}
	public void setMallID(String mallID) {
		this.mallID = mallID;
	}
	public String getMsgLogo() {
		return msgLogo;
	}
	public void setMsgLogo(String msgLogo) {
		this.msgLogo = msgLogo;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	public String getMsgText() {
		return msgText;
	}
	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}
	public String getMsgImage() {
		return msgImage;
	}
	public void setMsgImage(String msgImage) {
		this.msgImage = msgImage;
	}
	public String getMsgName() {
		return msgName;
	}
	public void setMsgName(String msgName) {
		this.msgName = msgName;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public String getMsgUrl() {
		return msgUrl;
	}
	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}
}
