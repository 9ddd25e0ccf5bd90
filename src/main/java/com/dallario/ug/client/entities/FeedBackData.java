/*
 * Request payload with a single free-text content field plus the errorCode inherited from
 * BaseData.
 */
package com.dallario.ug.client.entities;

/**
 * 用户意见反馈的请求数据。
 */
public class FeedBackData extends BaseData {
	private static final long serialVersionUID = 1L;

	private String content;			//反馈内容

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
