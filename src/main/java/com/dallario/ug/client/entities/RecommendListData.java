/*
 * Bean for one recommendation entry: image, logo, name, merchant ID, a session ID, the current
 * business-circle ID and a column type. DBUtil stores lists of it through MallDao and reads them
 * back by passing a circle ID to MallDao.getData.
 */
package com.dallario.ug.client.entities;

/**
 * 推荐信息每次请求的返回数据。
 * 
 */
public class RecommendListData extends BaseData {

	private String rec_img;		//请求第一张轮播图数据
	private String rec_log;       //按时间排序的最新商户头像
	private String rec_name;     
	private String rec_merID;     //商户ID   
	private String mID;			  //会话ID
	private String BcID;		//当前商圈ID
	/**
	 * An unset type reads 0, the same value as the first listed column, so the two cannot be told
	 * apart.
	 */
	private int type;			//栏目类型：福利专场 0，周末派对 1，全民团购 2，专题好物 3
	
	public String getRec_img() {
		return rec_img;
	}
	
	public void setRec_img(String rec_img) {
		this.rec_img = rec_img;
	}
	
	public String getRec_log() {
		return rec_log;
	}
	
	public void setRec_log(String rec_log) {
		this.rec_log = rec_log;
	}
	
	public String getRec_name() {
		return rec_name;
	}
	
	public void setRec_name(String rec_name) {
		this.rec_name = rec_name;
	}
	
	public String getRec_merID() {
		return rec_merID;
	}
	
	public void setRec_merID(String rec_merID) {
		this.rec_merID = rec_merID;
	}
	
	public String getmID() {
		return mID;
	}
	
	public void setmID(String mID) {
		this.mID = mID;
	}
	
	public String getBcID() {
		return BcID;
	}
	
	/**
	 * The lower-case bcID parameter is written to the field BcID, which getBcID returns.
	 */
	public void setBcID(String bcID) {
		this.BcID = bcID;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
