/*
 * Turns JSON response strings from the server into client entities or simple status results, with
 * one method per endpoint. Every method except SweepParse reads the top-level ResponseStatus and
 * treats 0 as success, reading ResponseData only in that case. Single-record endpoints use the
 * first element of ResponseData, and list endpoints map each element in order. Failure comes back
 * as null, false or a negative code, because each JSONException is caught and printed rather than
 * thrown. The class holds only constant fields, so its methods can be called in any order on one
 * instance.
 */
package com.dallario.ug.client.managers.operateParse;

import com.dallario.ug.client.entities.Goods;
import com.dallario.ug.client.entities.Market;
import com.dallario.ug.client.entities.MerchantDetail;
import com.dallario.ug.client.entities.NMessage;
import com.dallario.ug.client.entities.PromotionsDetail;
import com.dallario.ug.client.entities.PushMessage;
import com.dallario.ug.client.entities.RecommendBussData;
import com.dallario.ug.client.entities.RecommendData;
import com.dallario.ug.client.entities.RecommendListData;
import com.dallario.ug.client.entities.RecommendViewPager;
import com.dallario.ug.client.entities.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析
 */
public class OperateParse {

	/**
	 * Compared as the string "-2" in ModifyInfParse, because that method reads ResponseStatus with
	 * optString rather than getInt.
	 */
	private static final int SESSION_INVALID = -2; // SessionID失效
	private static final int LOGIN_NAME_ERROR = -1; // 用户名不存在或密码错误
	/**
	 * Passed to callers through User.setErrorCode by RegisterParse, so a non-null User can still
	 * mean the registration failed.
	 */
	private static final int ALREADY_EXISTS = -8; // 用户名或手机号已存在

	/** LOGIN 用户登录解析 */
	public User loginParse(String jsonStr) {
		// Returns null for null input, unparsable JSON, or any status other than 0 and -1. A -1
		// status yields a User that only carries the error code, so callers must check that code
		// before reading fields.
		User userInf = null;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				// getInt throws JSONException when ResponseStatus is absent or not numeric, and
				// the catch then leaves the result null.
				int status = object.getInt("ResponseStatus");
				if (status == 0) {
					// The User is created before the array is checked, so status 0 with an empty
					// ResponseData still returns a User whose fields this method never set.
					userInf = new User();
					JSONArray list = object.getJSONArray("ResponseData");
					if (list != null && list.length() > 0) {
						JSONObject json = (JSONObject) list.get(0);
						// Only the first array element is read, and each missing key becomes an
						// empty string instead of null.
						userInf.nickName = json.optString("nickName", "");
						userInf.headImage = json.optString("headImage", "");
						userInf.userID = json.optString("userID", "");
						userInf.gender = json.optString("gender", "");
						userInf.sessionID = json.optString("sessionID", "");
						userInf.age = json.optString("age", "");
						userInf.email = json.optString("email", "");
						userInf.telephone = json.optString("telephone", "");
						userInf.loginName = json.optString("loginName", "");
					}

				} else if (status == LOGIN_NAME_ERROR) {
					userInf = new User();
					userInf.setErrorCode(LOGIN_NAME_ERROR);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userInf;
	}

	/** Register 用户注册解析 */
	public User RegisterParse(String jsonStr) {
		// Uses the same field mapping as loginParse, but the error status recognised here is -8
		// (name or phone already taken) instead of -1.
		User userInf = null;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				int status = object.getInt("ResponseStatus");
				if (status == 0) {
					userInf = new User();
					JSONArray list = object.getJSONArray("ResponseData");
					if (list != null && list.length() > 0) {
						JSONObject json = (JSONObject) list.get(0);
						userInf.nickName = json.optString("nickName", "");
						userInf.headImage = json.optString("headImage", "");
						userInf.userID = json.optString("userID", "");
						userInf.gender = json.optString("gender", "");
						userInf.sessionID = json.optString("sessionID", "");
						userInf.age = json.optString("age", "");
						userInf.email = json.optString("email", "");
						userInf.telephone = json.optString("telephone", "");
						userInf.loginName = json.optString("loginName", "");
					}
				} else if (status == ALREADY_EXISTS) { // the username already exists
					userInf = new User();
					userInf.setErrorCode(ALREADY_EXISTS);
				}
			} catch (JSONException e) {
				// Clears a User created before the failure. A response with status 0 but no
				// ResponseData array therefore returns null rather than an empty User.
				userInf = null;
				e.printStackTrace();
			}
		}
		return userInf;
	}

	/** 用户修改信息 */
	public int ModifyInfParse(String jsonStr) {
		// Returns 0 on success and -2 when the session has expired. It returns -1 for null input,
		// bad JSON or any other status.
		int result = -1;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				// optString turns a numeric status into text, so both a JSON 0 and a JSON "0"
				// match. A missing key gives "", which matches neither branch.
				String status = object.optString("ResponseStatus", "");
				if (status.equals("0")) {
					result = 0;
				} else if (status.equals(String.valueOf(SESSION_INVALID))) {
					result = SESSION_INVALID;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/** 用户退出接口解析 */
	public int UserExitParse(String jsonStr) {
		// Returns 0 only for status "0". Every other status, null input or parse error leaves -1.
		int result = -1;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				String status = object.optString("ResponseStatus", "");
				if (status.equals("0")) {
					result = 0;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/** 修改密码接口 */
	public boolean ModifyPwdParse(String jsonStr) {
		// Returns true only when ResponseStatus reads as the integer 0. A missing status throws
		// inside the try and ends as false.
		boolean result = false;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				int status = object.getInt("ResponseStatus");
				if (status == 0) {
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/** 三方登录接口 */
	public User LoginThridParse(String jsonStr) {
		// Unlike loginParse, no error status is mapped here, so anything other than 0 returns
		// null.
		User userInf = null;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				int status = object.getInt("ResponseStatus");
				if (status == 0) {
					userInf = new User();
					JSONArray list = object.getJSONArray("ResponseData");
					if (list != null && list.length() > 0) {
						JSONObject json = (JSONObject) list.get(0);
						userInf.nickName = json.optString("nickName", "");
						userInf.headImage = json.optString("headImage", "");
						userInf.userID = json.optString("userID", "");
						userInf.gender = json.optString("gender", "");
						userInf.sessionID = json.optString("sessionID", "");
						userInf.age = json.optString("age", "");
						userInf.email = json.optString("email", "");
						userInf.telephone = json.optString("telephone", "");
						userInf.loginName = json.optString("loginName", "");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userInf;
	}

	/** 意见反馈接口 */
	public boolean FeedBackParse(String jsonStr) {
		// Returns true only when ResponseStatus is the integer 0. A parse failure prints its stack
		// trace and returns false.
		boolean result = false;
		try {
			JSONObject object = new JSONObject(jsonStr);
			int status = object.getInt("ResponseStatus");
			if (status == 0) {
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 广告位图片接口 */
	public List<RecommendViewPager> RecommendViewParse(String jsonStr) {
		// Null means a parse failure or a non-zero status. Status 0 always yields a list, which is
		// empty when ResponseData has no elements.
		List<RecommendViewPager> homepageList = null;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				String status = object.optString("ResponseStatus", "");
				if (status.equals("0")) {
					JSONArray list = object.getJSONArray("ResponseData");
					homepageList = new ArrayList<RecommendViewPager>();
					if (list != null && list.length() > 0) {
						for (int i = 0; i < list.length(); i++) {
							RecommendViewPager adData = new RecommendViewPager();
							JSONObject json = (JSONObject) list.get(i);
							// Server keys differ from field names: adID, note, image and mid fill
							// imageID, imageText, imageUrl and merID.
							adData.imageID = json.optString("adID", "");
							adData.imageText = json.optString("note", "");
							adData.imageUrl = json.optString("image", "");
							adData.merID = json.optString("mid", "");
							// optInt without a fallback gives 0 when type is missing or not
							// numeric.
							adData.type = json.optInt("type");
							homepageList.add(adData);
						}
					}
				}
			} catch (JSONException e) {
				homepageList = null;
				e.printStackTrace();
			}
		}
		return homepageList;
	}

	/** 推荐商城商家接口 */
	public RecommendData RecommendParse(String jsonStr)
	{
		// Stays null unless the status is 0 and ResponseData has at least one element, and only
		// that first element is used.
		RecommendData recData = null;
		if (jsonStr != null) 
		{
			try 
			{
					JSONObject object = new JSONObject(jsonStr);
					String status = object.optString("ResponseStatus", "");
					if (status.equals("0"))
					{
						JSONArray recDataList = object.getJSONArray("ResponseData");
						if (recDataList != null && recDataList.length() > 0) 
						{
							JSONObject json = (JSONObject) recDataList.get(0);
							recData = new RecommendData();
							List<RecommendBussData> bussData = new ArrayList<RecommendBussData>();
							
							// getJSONArray throws if bclist, mlist or merlist is absent. All three
							// must be present, or the catch turns the whole result into null.
							JSONArray bussList = json.getJSONArray("bclist");
							for(int i = 0; i < bussList.length();i++)
							{
								RecommendBussData bussdata = new RecommendBussData();
								JSONObject bussjson = (JSONObject) bussList.get(i);
								bussdata.setBcCity(bussjson.optString("bcCity", ""));
								bussdata.setBcID(bussjson.optString("bcID", ""));
								bussdata.setBcName(bussjson.optString("bcName", ""));
								bussData.add(bussdata);
							}
							recData.setBussData(bussData);
							// Both groups share one list: mlist entries come first with type 0,
							// then merlist entries with type 1. For example, two mlist entries and
							// one merlist entry give types 0, 0, 1.
							List<RecommendListData> recListData = new ArrayList<RecommendListData>();
							
							JSONArray recList = json.getJSONArray("mlist");
							for(int i = 0; i < recList.length();i++)
							{
								RecommendListData listdata = new RecommendListData();
								JSONObject recjson = (JSONObject) recList.get(i);
								listdata.setBcID(recjson.optString("bcID", ""));
								listdata.setmID(recjson.optString("mID", ""));
								listdata.setRec_img(recjson.optString("img", ""));
								listdata.setRec_name(recjson.optString("mName", ""));
								listdata.setRec_log(recjson.optString("logo", ""));
								listdata.setType(0);
								recListData.add(listdata);
							}
							
							JSONArray mallList = json.getJSONArray("merlist");
							for(int i = 0; i < mallList.length();i++)
							{
								RecommendListData mallListdata = new RecommendListData();
								JSONObject mallListjson = (JSONObject) mallList.get(i);
								mallListdata.setBcID(mallListjson.optString("bcID", ""));
								mallListdata.setmID(mallListjson.optString("mID", ""));
								mallListdata.setRec_img(mallListjson.optString("img", ""));
								mallListdata.setRec_name(mallListjson.optString("mName", ""));
								mallListdata.setRec_log(mallListjson.optString("logo", ""));
								mallListdata.setType(1);
								recListData.add(mallListdata);
							}
							recData.setListData(recListData);

							
						}
					}
			}
			catch (JSONException e) {
				recData = null;
				e.printStackTrace();
			}
		}
 		return recData;
	}
	

	/** 商场广告详情页面接口 */
	public List<Goods> MallDetailParse(String jsonStr)
	{
		// Returns null on failure, and an empty list for status 0 with no data, like
		// RecommendViewParse.
		List<Goods> goodsList = null;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				String result = object.optString("ResponseStatus", "");

				if (result.equals("0")) {
					JSONArray categoryList = object
							.getJSONArray("ResponseData");
					goodsList = new ArrayList<Goods>();
					if (categoryList != null && categoryList.length() > 0) {
							for (int i = 0; i < categoryList.length(); i++) {
								Goods goodData = new Goods();
								JSONObject json = (JSONObject) categoryList.get(i);
								goodData.goodsID = json.optInt("goodsID", 0);
								goodData.goodName = json.optString("goodsName", "");
								// goodsImg carries extra data after a '$', and the URL is the text
								// before the last '$', so "a.jpg$300,200" becomes "a.jpg". The
								// value must contain a '$' for substring to succeed.
								String img = json.optString("goodsImg", "");
								goodData.imageUrl = img.substring(0,img.lastIndexOf("$"));
								goodData.newPic = json.optString("goodsPirce", "");
								goodData.oldPic = json.optString("goodsOPirce", "");
								goodData.goodsInf = json.optString("goodsNote", "");
								goodsList.add(goodData);
						}
					}
				}
			} catch (JSONException e) {
				goodsList = null;
				e.printStackTrace();
			}
		}
		return goodsList;
	}
	
	/** 商场广告详情页面接口 */
	public Market MarketParse(String jsonStr) {
		// Returns null unless the status is 0 and ResponseData is non-empty. lat and lon use
		// optDouble without a fallback, which yields NaN when a value is absent.
		Market detailInf = null;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				String result = object.optString("ResponseStatus", "");

				if (result.equals("0")) {
					JSONArray categoryList = object
							.getJSONArray("ResponseData");

					if (categoryList != null && categoryList.length() > 0) {
							JSONObject json = (JSONObject) categoryList.get(0);
							detailInf = new Market();
							detailInf.marketID = json.optString("mallID", "");
							detailInf.marketLat = json.optDouble("lat");
							detailInf.marketLon = json.optDouble("lon");
							detailInf.marketPhone = json.optString("phone", "");
							detailInf.marketName = json.optString("mallName", "");
							detailInf.promotionTime = json.optString("themeTime", "");
							detailInf.promotionAdd = json.optString("address", "");
							detailInf.promotionsTheme= json.optString("themeName", "");
							
							detailInf.promotionNote = json.optString("themeNote", "");
							detailInf.shareUrl = json.optString("shareURL", "");
							//parsing poster image list
							List<RecommendViewPager> posterImgUrls = new ArrayList<RecommendViewPager>();
							// Each themeImgs entry is cast to String, so the array must hold plain
							// strings. Each one keeps only the part before its last '$'.
							JSONArray posImgList = json.getJSONArray("themeImgs");
							for(int i = 0; i < posImgList.length();i++)
							{
								RecommendViewPager pagerdata = new RecommendViewPager();
								String img = (String) posImgList.get(i);
								pagerdata.imageUrl = img.substring(0,img.lastIndexOf("$"));
								posterImgUrls.add(pagerdata);
							}
							detailInf.posterImgUrls = posterImgUrls;
							//parsing promotions detail list; eventImg is "url$width,height"
							List<PromotionsDetail> promotionsDetails = new ArrayList<PromotionsDetail>();
							JSONArray promotionsList = json.getJSONArray("eventContent");
							for(int i = 0;i < promotionsList.length();i++)
							{
								PromotionsDetail detail = new PromotionsDetail();
								JSONObject promjson = (JSONObject) promotionsList.get(i);
								detail.PromotionID = promjson.optString("eventID","");
								// Splits at the last '$' and the last ',': "p.png$640,320" gives
								// the URL "p.png", width "640" and height "320". Integer.valueOf
								// then needs both parts to be plain digits.
								String img = promjson.optString("eventImg", "");
								detail.PromotionUrl = img.substring(0,img.lastIndexOf("$"));
								String width = img.substring(img.lastIndexOf("$")+1, img.lastIndexOf(","));
								String height = img.substring(img.lastIndexOf(",")+1);
								detail.imageWidth = Integer.valueOf(width);
								detail.imageHeight = Integer.valueOf(height);
								// hasGoods falls back to 0 when it is missing.
								detail.isConteGoods = promjson.optInt("hasGoods", 0);
								promotionsDetails.add(detail);
							}
							detailInf.promotionsDetails = promotionsDetails;
							//parsing theme goods
							List<Goods> goods = new ArrayList<Goods>();
							// eventGoods uses the same Goods mapping as MallDetailParse, including
							// trimming goodsImg at its last '$'.
							JSONArray promotionsListGoods = json.getJSONArray("eventGoods");
							for(int i = 0;i < promotionsListGoods.length();i++)
							{
								Goods goodData = new Goods();
								JSONObject promjsonGoods = (JSONObject) promotionsListGoods.get(i);
								goodData.goodsID = promjsonGoods.optInt("goodsID", 0);
								goodData.goodName = promjsonGoods.optString("goodsName", "");
								String img = promjsonGoods.optString("goodsImg", "");
								goodData.imageUrl = img.substring(0,img.lastIndexOf("$"));
								goodData.newPic = promjsonGoods.optString("goodsPirce", "");
								goodData.oldPic = promjsonGoods.optString("goodsOPirce", "");
								goodData.goodsInf = promjsonGoods.optString("goodsNote", "");
								goods.add(goodData);
							}
							detailInf.themeGoods = goods;
						
					}
					}
			} catch (JSONException e) {
				detailInf = null;
				e.printStackTrace();
			}
		}
		return detailInf;
	}
	
	/** 取消关注的接口 */
	public boolean CancleAttentionParse(String jsonStr) {
		boolean result = false;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				int status = object.getInt("ResponseStatus");
				if (status == 0) {
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/** 用户设置提醒接口 */
	public boolean setNotifyParse(String jsonStr) {
		boolean result = false;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				int status = object.getInt("ResponseStatus");
				if (status == 0) {
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/** 提醒数据获取接口 */
	public List<NMessage> MarkParse(String jsonStr,PushMessage pushdata)
	{
		// pushdata supplies the send time and type stamped on every message. It is only read
		// inside the loop, so an empty ResponseData never touches it.
		List<NMessage> msglist = null;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				String result = object.optString("ResponseStatus", "");

				if (result.equals("0")) {
					JSONArray categoryList = object
							.getJSONArray("ResponseData");
					msglist = new ArrayList<NMessage>();
					if (categoryList != null && categoryList.length() > 0) {
							for (int i = 0; i < categoryList.length(); i++) {
								NMessage msg = new NMessage();
								JSONObject json = (JSONObject) categoryList.get(i);
								msg.setMsgImage(json.optString("img", ""));
								msg.setMsgLogo(json.optString("logo", ""));
								msg.setMsgText(json.optString("note", ""));
								msg.setMsgName(json.optString("name", ""));
								// The element's id key is stored as the mall ID of the message.
								msg.setMallID(json.optString("id", ""));
								msg.setMsgUrl(json.optString("url", ""));
								msg.setMsgTime(pushdata.getSendTime());
								msg.setMsgType(pushdata.getType());
								msglist.add(msg);
						}
					}
				}
			} catch (JSONException e) {
				msglist = null;
				e.printStackTrace();
			}
		}
		return msglist;
	}
	
	/** Sweep 二维码扫码接口 */
	public String SweepParse(String jsonStr) {
		// Reads only the msg field and ignores ResponseStatus. A missing msg gives an empty
		// string, while invalid JSON gives null.
		String msg = null;
		try {
			JSONObject object = new JSONObject(jsonStr);
			msg = object.optString("msg", "");
		} catch (JSONException e) {
			msg = null;
			e.printStackTrace();
		}
		return msg;
	}

	/** 商家详情解析 */
	public MerchantDetail merchantDetailPase(String jsonStr) {
		// The MerchantDetail is created as soon as the status is 0, so an empty ResponseData
		// returns an object whose fields this method never set.
		MerchantDetail detailInf = null;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				String result = object.optString("ResponseStatus", "");

				if (result.equals("0")) {
					JSONArray categoryList = object
							.getJSONArray("ResponseData");
					detailInf = new MerchantDetail();

					if (categoryList != null && categoryList.length() > 0) {

							JSONObject json = (JSONObject) categoryList.get(0);
							detailInf.merID = json.optString("merID", "");
							detailInf.merName = json.optString("merName", "");
							detailInf.merTro = json.optString("merTro", "");
							detailInf.merLogo = json.optString("merLogo", "");
							detailInf.mobile = json.optString("mobile", "");
							// optDouble without a fallback yields NaN for a missing coordinate,
							// and shareNum and concernNum fall back to 0 through optInt.
							detailInf.merLat = json.optDouble("lat");
							detailInf.merLon = json.optDouble("lon");
							detailInf.merCity = json.optString("merCity", "");
							detailInf.address = json.optString("address", "");
							detailInf.shareNum = json.optInt("shareNum");
							detailInf.concernNum = json.optInt("concernNum");
							detailInf.bcName = json.optString("bcName", "");

							detailInf.disInfo = json.optString("disInfo", "");
							detailInf.beginTime = json
									.optString("beginTime", "");
							detailInf.endTime = json.optString("endTime", "");
							detailInf.brandLogo = json
									.optString("brandLogo", "");
							detailInf.brandInfo = json
									.optString("brandInfo", "");
							detailInf.disID = json.optString("disID", "");

							detailInf.distance = json.optString("distance", "");
							detailInf.shareURL = json.optString("shareURL", "");

							// Each pass overwrites goodsID, goodsLogo and goodsName, so they end
							// up holding the last goods entry. imageList gains every entry's logo
							// in order, so three goods give three logos.
							JSONArray list = json.getJSONArray("goods");
							for (int j = 0; j < list.length(); j++) {

								JSONObject goodsJson = (JSONObject) list.get(j);
								// Reads the key goodsId with a lowercase d, which differs from the
								// goodsID key used by the goods list parsers.
								detailInf.goodsID = goodsJson.optInt("goodsId");
								detailInf.goodsLogo = goodsJson.optString(
										"goodsLogo", "");
								detailInf.goodsName = goodsJson.optString(
										"goodsName", "");
								detailInf.imageList.add(detailInf.goodsLogo);
							}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return detailInf;
	}
	/** 热门推荐列表 */
	public List<Goods> hotListParse(String jsonStr) {
		// Returns null on failure; otherwise it returns a list with one Goods for each
		// ResponseData element.
		List<Goods> goodsList = null;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				String result = object.optString("ResponseStatus", "");
				if (result.equals("0")) {
					JSONArray categoryList = object
							.getJSONArray("ResponseData");
					goodsList = new ArrayList<Goods>();
					if (categoryList != null && categoryList.length() > 0) {
							for (int i = 0; i < categoryList.length(); i++) {
								Goods good_data = new Goods();
								JSONObject json = (JSONObject) categoryList.get(i);
								// Unlike MallDetailParse, goodsImg is stored whole, without
								// cutting at '$'. optString without a fallback gives "" when the
								// key is missing.
								good_data.imageUrl = json.optString("goodsImg");
								
								good_data.goodName = json.optString("goodsName", "");
								good_data.goodsID = json.optInt("goodsID", 0);
								// Prices and the follower count come from O_price, N_price and
								// C_num here, not from the goodsPirce keys used by the mall lists.
								good_data.oldPic = json.optString("O_price", "");
								good_data.newPic = json.optString("N_price","");
								good_data.attention_num = json.optString("C_num","");
								goodsList.add(good_data);
						}
					}
				}
			} catch (JSONException e) {
				goodsList = null;
				e.printStackTrace();
			}
		}
		return goodsList;
	}
	/** 用户关注品牌 */
	public int UserAttentionParse(String jsonStr) {
		// -5 is both the start value and the fallback: status 0 gives 0, any other status stays
		// -5, and a JSON parse error gives -1.
		int result = -5;
		try {
			JSONObject object = new JSONObject(jsonStr);
			String status = object.optString("ResponseStatus", "");
			if (status.equals("0")) {
				result = 0;
			} else if (status.equals(String.valueOf(result))) {
				result = -5;
			}
		} catch (JSONException e) {
			result = -1;
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 商品的详细信息*/
	public Goods goodsDetailPase(String jsonStr) {
		 // Like merchantDetailPase, this returns a Goods for status 0 even when ResponseData is
		 // empty, and null otherwise.
		 Goods goodsDetail = null;
		if (jsonStr != null) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				String result = object.optString("ResponseStatus", "");

				if (result.equals("0")) {
					JSONArray categoryList = object
							.getJSONArray("ResponseData");
					 goodsDetail = new  Goods();
					if (categoryList != null && categoryList.length() > 0) {
							JSONObject json = (JSONObject) categoryList.get(0);
							 goodsDetail.attention_num = json.optString("C_num", "");
							 goodsDetail.oldPic = json.optString("O_price", "");
							 goodsDetail.newPic = json.optString("N_price", "");
							 goodsDetail.goodName = json.optString("goodsName", "");
							 goodsDetail.share_num = json.optString("S_num", "");
							 goodsDetail.goodsInf = json.optString("goodsNote", "");
							 goodsDetail.goodsID = json.optInt("goodsID", 0);
							 goodsDetail.address = json.optString("address", "");
							 goodsDetail.merLog = json.optString("brandLogo", "");
							 goodsDetail.time = json.optString("time", "");
							 goodsDetail.merID = json.optString("mid", "");
							 goodsDetail.shareURL = json.optString("shareURL", "");
							 goodsDetail.merName = json.optString("merName", "");
							// Each goodsImgs entry becomes a pager item through toString, so both
							// string and numeric entries are accepted and no '$' trimming is done.
							JSONArray list = json.getJSONArray("goodsImgs");
							for (int j = 0; j < list.length(); j++) {
								RecommendViewPager image = new RecommendViewPager();
								image.imageUrl = list.get(j).toString();
								goodsDetail.imageList.add(image);
							}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return goodsDetail;
	}
	

}
