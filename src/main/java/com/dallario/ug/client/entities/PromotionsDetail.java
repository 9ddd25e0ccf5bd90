/*
 * One promotion image with its size and an optional linked goods ID; every field defaults to 0 or
 * an empty string.
 */
package com.dallario.ug.client.entities;

public class PromotionsDetail{
	public int isConteGoods = 0;  //是否关联商品,0为不关联，1为关联
	public String PromotionID = "";   //商品ID或置空
	public String PromotionUrl = "";   //活动图片
	public int imageWidth  = 0;        //图片宽度
	public int imageHeight = 0;        //图片高度
}
