/*
 * Pairs a list of recommendation rows with a list of business circles, the same two lists
 * DBUtil.insertData takes. Both start empty; the setters store the given reference, so passing
 * null makes the matching getter return null.
 */
package com.dallario.ug.client.entities;

import java.util.ArrayList;
import java.util.List;

public class RecommendData {
	private List<RecommendListData> listData = new ArrayList<RecommendListData>();
	private List<RecommendBussData> bussData = new ArrayList<RecommendBussData>();
	
	public List<RecommendListData> getListData() {
		return listData;
	}
	
	public void setListData(List<RecommendListData> listData) {
		this.listData = listData;
	}
	
	public List<RecommendBussData> getBussData() {
		return bussData;
	}
	
	public void setBussData(List<RecommendBussData> bussData) {
		this.bussData = bussData;
	}
	
}
