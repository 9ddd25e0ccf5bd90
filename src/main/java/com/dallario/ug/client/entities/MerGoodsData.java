/*
 * Carries a merchant ID, a list type (1 goods, 2 hot spots) and a page index behind getters and
 * setters. Both ints start at 0, which is neither listed type, and the ID starts at null.
 */
package com.dallario.ug.client.entities;

public class MerGoodsData extends BaseData{
	private String merchantID;
	private int merGoodsType; //1，商品 2，热点
	private int pageIndex;	//页标识
	
	public String getMerchantID() {
		return merchantID;
	}
	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
	public int getMerGoodsType() {
		return merGoodsType;
	}
	public void setMerGoodsType(int merGoodsType) {
		this.merGoodsType = merGoodsType;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
}
