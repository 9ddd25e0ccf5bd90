package com.dallario.ug.client.entities;

/**
 * 轮播广告对象。
 * 
 */
public class RecommendViewPager  extends BaseData{
       public String imageUrl = "";
       public String imageText = "";
       /**
        * Codes run from 0 to 5, while RecImgTable documents only 0–3 for its type column.
        */
       public int type;               //推荐图片跳转类型：0 内容 1 供求 2 好物 3 专辑 4 活动 5网址
       public String imageID = "";        //跳转后的图片ID
       public String merID = "";
}
