/*
 * Describes one promotion with its merchant's ID, phone, coordinates and name, plus three lists of
 * detail images, poster images and theme goods that start empty and are filled in place.
 * Coordinates default to 0, and isIntent defaults to 0, the not-booked state.
 */
package com.dallario.ug.client.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Market extends BaseData implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<PromotionsDetail> promotionsDetails=new ArrayList<PromotionsDetail>();
	public List<RecommendViewPager> posterImgUrls=new ArrayList<RecommendViewPager>();
	public List<Goods> themeGoods=new ArrayList<Goods>();
	
	/**
	 * Unlike the other strings, promotionsID has no default and stays null until set.
	 */
	public String promotionsID ;          	//活动ID
	public String marketID="";              //商户ID
	public String promotionsTheme="";       //活动主题
    public String marketPhone="" ;          //商户电话
    public double marketLon=0;              //商户经度
    public double marketLat=0 ;             //商户纬度
    public String marketName="" ;           //商户名称
    public String promotionTime="";         //活动时间
    public String promotionAdd="" ;         //活动地址
    public int isIntent=0 ;              // 0 未预定  1已预定   2关注中  3已关注
    public String promotionNote="" ;        //活动介绍
    public String shareUrl="" ;                     //分享URL
}
