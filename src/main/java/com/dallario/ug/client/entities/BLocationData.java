/*
 * Holds only the user's city. Unlike the request classes it does not extend BaseData and is not
 * Serializable.
 */
package com.dallario.ug.client.entities;

/**
 * 定位信息。
 */
public class BLocationData {
	private String userCity;		//用户所在城市

	public String getUserCity() {
		return userCity;
	}
	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}
}
