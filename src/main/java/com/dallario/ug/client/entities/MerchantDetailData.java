/*
 * Request payload naming one merchant and the device asking for its details, with errorCode
 * inherited from BaseData.
 */
package com.dallario.ug.client.entities;

/**
 * 获取商户详情的请求数据。
 */
public class MerchantDetailData extends BaseData {
	private static final long serialVersionUID = 1L;

	private String merchantID;		//商户ID
	private String udid;			//设备号

	public String getMerchantID() {
		return merchantID;
	}
	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
}
