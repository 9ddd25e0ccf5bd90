package com.dallario.ug.client.utilities;

/**
 * 程序内广播的 Action。
 */
public class UGContants {

	/**
	 * 收到新的推送消息
	 */
	public static final String ATTENTION_NOTIFY_NEW = "com.dallario.ug.client.ATTENTION_NOTIFY_NEW";

	/**
	 * 消息已读，隐藏新消息提示
	 */
	public static final String MESSAGE_RECOMMEND_IMG = "com.dallario.ug.client.MESSAGE_RECOMMEND_IMG";
}
