/*
 * Request payload made of a city and the long timestamp of the last update; timeStamp is 0 until
 * it is set.
 */
package com.dallario.ug.client.entities;

/**
 * 推荐页（商圈列表、广告）的请求数据。
 */
public class RecRequestData extends BaseData {
	private static final long serialVersionUID = 1L;

	private String city;			//城市
	private long timeStamp;			//上次更新的时间戳

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
