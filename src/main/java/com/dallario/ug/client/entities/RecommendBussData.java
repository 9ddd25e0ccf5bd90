/*
 * Getter and setter bean for a business circle's ID, name and city; all three stay null until set.
 * DBUtil stores and reads lists of it through NewBusCircleDao.
 */
package com.dallario.ug.client.entities;

public class RecommendBussData{
	private String bcID;		//商圈ID
	private String bcName;		//商圈名
	private String bcCity;		//商圈所属城市
	
	public String getBcID() {
		return bcID;
	}
	public void setBcID(String bcID) {
		this.bcID = bcID;
	}
	public String getBcName() {
		return bcName;
	}
	public void setBcName(String bcName) {
		this.bcName = bcName;
	}
	public String getBcCity() {
		return bcCity;
	}
	public void setBcCity(String bcCity) {
		this.bcCity = bcCity;
	}
	
}
