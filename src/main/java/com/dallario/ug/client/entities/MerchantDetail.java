/*
 * Flat holder for a merchant's profile, location, counters and related goods and brand fields.
 * Only imageList is pre-filled, as an empty list; the other object fields stay null and the
 * numbers 0 until assigned.
 */
package com.dallario.ug.client.entities;

import java.util.ArrayList;
import java.util.List;

public class MerchantDetail extends BaseData {
	public String merID;           //商户ID
	public String merLogo;         //商户logo
	public String merTro;          //商户简介
	public double merLat;            //商户纬度
	public double merLon;           //商户经度
	public String address;         //商户地址
	public String merName;         //商户名
	public String merCity;         //商户所在城市
	public List<String> imageList=new ArrayList<String>();          //图片列表
	public String bcName;          //所属商圈
	public int concernNum;         //关注数量
	public int shareNum;           //分享数量
	public String distance;
	public int goodsID;
	public String disID;
	public String brandInfo;
	public String mobile;
	public String brandLogo;
	public String goodsName;
	public String goodsLogo;
	public String beginTime;
	public String endTime;
	public String disInfo;
	public String shareURL;
}
