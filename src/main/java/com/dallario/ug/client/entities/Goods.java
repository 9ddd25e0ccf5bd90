/*
 * Holds one goods item with its merchant's name, logo and address, plus a list of carousel images.
 * Every string starts as "" and the list as an empty ArrayList, so readers see no null before the
 * fields are filled; goodsID starts at 0.
 */
package com.dallario.ug.client.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * 好物的业务对象。
 * 
 */
public class Goods extends BaseData {

	public int goodsID;//商品ID
	public String imageUrl = "";//商品图片地址
	public String oldPic = "";
	public String newPic = "";
	public String goodName = "";//商品名
	public String attention_num = "";//喜欢此商品的人数
	public String share_num = "";//分享此商品的人数
	public String goodsInf = "";//商品描述
	public String time = "";//商品添加时间
	public String merID = "";//商户ID
	public String merLog = "";//商户LOGO
	public String merName = "";//商户名
	public String address = "";//商户地址
	public String shareURL = "";
	public List<RecommendViewPager> imageList = new ArrayList<RecommendViewPager>();
}
