/*
 * Wraps the client's server API as one method per endpoint: each builds the endpoint URL through
 * getInterfaceURL, packs the caller's entity fields into UGRequestParameters, hands them to the
 * shared UGHttpClientHelper and returns its response text unchanged. The helper and the timeout
 * listener are static, so every instance shares them. Each constructor call re-registers the
 * helper's timeout callback, which forwards to whichever listener was set last. HttpConnect is a
 * separate path that reads a URL directly with HttpURLConnection instead of going through the
 * helper.
 */
package com.dallario.ug.client.service;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.AttentionData;
import com.dallario.ug.client.entities.FeedBackData;
import com.dallario.ug.client.entities.MerGoodsData;
import com.dallario.ug.client.entities.MerchantDetailData;
import com.dallario.ug.client.entities.ModifyUserInf;
import com.dallario.ug.client.entities.ModifyUserPwd;
import com.dallario.ug.client.entities.PushMessage;
import com.dallario.ug.client.entities.RecRequestData;
import com.dallario.ug.client.entities.ThirdUserAccountData;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.entities.UserExitData;
import com.dallario.ug.client.network.UGHttpClientHelper;
import com.dallario.ug.client.network.UGRequestParameters;
import com.dallario.ug.client.utilities.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SystemService {

	/**
	 * Callback run on a timeout, either from the helper's timeout hook or when HttpConnect sees an
	 * HTTP 408 response.
	 */
	public interface timeoutListener {
		void TimeOutListener();
	}

	/**
	 * Rebuilt on every getInterfaceURL call from the stored IP, so it only reflects the most
	 * recent lookup or setServerIP call.
	 */
	private static String SERVER_URL;
	/**
	 * Overwritten with the preference value each time an interface URL is built.
	 */
	public static String IP = "";
	private static final String PORT = ":81";// 81
	private final static String merchantid = "1";// 商家ID
	private final static String SYSTEM_TYPE = "1"; // 定义系统类型(1 Android)
	private final static String GOOGLE_LOC_URL = "http://maps.googleapis.com/maps/api/geocode/json?sensor=true&language=zh-CN";
	/**
	 * Static, so setListener on any instance replaces the listener for all instances; it must be
	 * set before any timeout occurs, since both timeout paths call it directly.
	 */
	private static timeoutListener listener;
	private static final int CONNECT_TIMEOUT = 15000; // 定义连接的超时时间

	/**
	 * 获取后台接口的完整URL
	 * 
	 * @param method
	 *            接口名
	 * @return
	 */
	private static String getInterfaceURL(String method) {

		// Reads the host from the "IP" preference on every call and falls back to the built-in
		// default host, so a changed preference takes effect on the next request; a host given
		// only to setServerIP is replaced here.
		IP = SystemUtil.getPreferenceData(UgApplication.getInstance()
				.getApplicationContext(), "IP", "ug-server.example");
		SERVER_URL = "http://" + IP + PORT;

		return SERVER_URL + "/UGServer/interface/" + method;
	}

	public static void setServerIP(String ip) {

		SystemService.IP = ip;
		SERVER_URL = "http://" + ip + PORT;

	}

	/**
	 * Singleton from UGHttpClientHelper.getInstance(); every instance points at the same helper
	 * and sets that helper's timeout listener.
	 */
	private static UGHttpClientHelper requestHelper;

	public void setListener(timeoutListener listener) {
		SystemService.listener = listener;
	}

	public SystemService() {
		requestHelper = UGHttpClientHelper.getInstance();
		// Each new instance replaces the helper's timeout callback; the callback reads the static
		// listener only when it fires, so a later setListener still takes effect.
		requestHelper
				.setTimeoutListener(new UGHttpClientHelper.TimeOutListener() {

					@Override
					public void timeoutListener() {
						listener.TimeOutListener();
					}
				});
	}

	public String HttpConnect(URL url) {
		String content = "";
		try {

			// Any exception from opening, connecting or reading is printed, and the method then
			// returns the initial empty string.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect phase is bounded, at 15 seconds; no read timeout is set here.
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.connect();
			InputStream in = conn.getInputStream();
			// A 408 status notifies the listener, but the body is still read and returned.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
				listener.TimeOutListener();
			}
			// Copies the stream in 1024-byte chunks until read returns -1; toString decodes the
			// bytes with the platform default charset.
			byte[] buffer = new byte[1024];
			int len;
			ByteArrayOutputStream out_put = new ByteArrayOutputStream();
			while ((len = in.read(buffer)) != -1) {
				out_put.write(buffer, 0, len);
			}
			content = out_put.toString();
			conn.disconnect();

		} catch (Exception e) {

			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 商家、好券后台 注册
	 * 
	 * @param data
	 * @return
	 */
	public String Register(UserData data) {
		// Sends the credentials, the device ID, the push channel and user IDs and the city as GET
		// parameters, and returns the helper's raw response.
		String url = getInterfaceURL("register");
		UGRequestParameters params = new UGRequestParameters();
		params.add("regName", data.getUserAccount());
		params.add("regPwd", data.getUserPswd());
		params.add("udid", data.getUdid());
		params.add("clientSystem", SYSTEM_TYPE);
		// 百度推送
		params.add("baiduChannelId", data.getChannel_id());
		params.add("baiduUserId", data.getUser_id());
		params.add("city", data.getUser_city());
		return requestHelper.execute(url, params, UGHttpClientHelper.GET);
	}

	/**
	 * URL获取登录
	 * 
	 * @param data
	 * @return
	 */
	public String getLoginHttpUrl(UserData data) {
		String url = getInterfaceURL("login");// 拼接服务器的url
		UGRequestParameters params = new UGRequestParameters();
		params.add("loginName", data.getUserAccount());
		params.add("loginPwd", data.getUserPswd());
		params.add("udid", data.getUdid());
		// 百度推送
		params.add("baiduChannelId", data.getChannel_id());
		params.add("baiduUserId", data.getUser_id());
		params.add("clientSystem", SYSTEM_TYPE);
		return requestHelper.execute(url, params, UGHttpClientHelper.GET);

	}

	/**
	 * 第三方平台登录
	 * 
	 * @param data
	 * @return
	 */
	public String getLoginThridToServierUrl(ThirdUserAccountData data) {
		// The numeric age and thirdParty fields are sent as decimal text through String.valueOf.
		String url = getInterfaceURL("login3");
		UGRequestParameters params = new UGRequestParameters();
		params.add("loginName", data.getLoginName());
		params.add("nickName", data.getNickName());
		params.add("gender", data.getGender());
		params.add("age", String.valueOf(data.getAge()));
		params.add("headImage", data.getHeadImage());
		params.add("thirdParty", String.valueOf(data.getThirdParty()));
		params.add("city", data.getCity());
		params.add("udid", data.getUdid());
		params.add("baiduChannelId", data.getChannel_id());
		params.add("baiduUserId", data.getUser_id());
		params.add("clientSystem", SYSTEM_TYPE);
		return requestHelper.execute(url, params, UGHttpClientHelper.GET);
	}

	/**
	 * 修改密码
	 * 
	 * @param data
	 * @return
	 */
	public String ModifyPassword(ModifyUserPwd data) {
		String url = getInterfaceURL("modifyPwd");
		UGRequestParameters params = new UGRequestParameters();
		params.add("sessionID", data.getSessionID());
		params.add("udid", data.getUDID());
		params.add("oldPwd", data.getOldPwd());// 旧密码
		params.add("newPwd", data.getNewPwd());// 新密码
		params.add("userID", data.getUserID());// 用户ID
		return requestHelper.execute(url, params, UGHttpClientHelper.GET);
	}

	/**
	 * 修改用户个人信息
	 * 
	 * @param data
	 * @return
	 */
	public String ModifyCustomInfo(ModifyUserInf data) {
		String url = getInterfaceURL("modifyInfo");
		UGRequestParameters params = new UGRequestParameters();
		params.add("sessionID", data.getSessionID());// 会话ID
		params.add("nickName", data.getNickName());// 昵称
		params.add("userID", data.getUserID());// 用户ID
		params.add("headImage", data.getHeadImage());// 个人头像
		params.add("gender", data.getGender());// 性别
		params.add("udid", data.getUDID());// 用户设备号
		return requestHelper.execute(url, params, UGHttpClientHelper.GET);
	}

	/**
	 * 退出登录
	 * 
	 * @param data
	 * @return
	 */
	public String UserExit(UserExitData data) {
		String url = getInterfaceURL("logout");
		UGRequestParameters params = new UGRequestParameters();
		params.add("sessionID", data.getSessionID());// 会话ID
		params.add("udid", data.getUDID());// 设备号
		return requestHelper.execute(url, params, UGHttpClientHelper.GET);
	}

	/**
	 * 推送Crash日志
	 * 
	 * @param crashLog
	 * @return
	 */
	public String pushCrashLog(String crashLog) {
		String url = getInterfaceURL("RecordError");
		UGRequestParameters params = new UGRequestParameters();
		// Appending an empty string turns a null log into the text "null" instead of passing null
		// to the parameters.
		params.add("ErrorMsg", crashLog + "");
		// The only request in this class sent as POST; every other endpoint uses GET.
		return requestHelper.execute(url, params, UGHttpClientHelper.POST);

	}

	/**
	 * 版本更新
	 * 
	 * @return
	 */
	public String getAndroidVersion() {
		String url = getInterfaceURL("GetAndroidVersion");
		UGRequestParameters params = new UGRequestParameters();
		// Always sends the fixed merchant ID "1".
		params.add("merchantid", merchantid);
		return requestHelper.execute(url, params, UGHttpClientHelper.GET);

	}

	/**
	 * 用户意见反馈
	 * 
	 * @param data
	 * @return
	 */
	public String userFeedback(FeedBackData data) {
		String url = getInterfaceURL("feedback");
		UGRequestParameters params = new UGRequestParameters();
		params.add("content", data.getContent());
		return requestHelper.execute(url, params, UGHttpClientHelper.GET);
	}

	/**
	 * 获取推荐专区的广场列表
	 * 
	 * @param data
	 * @return
	 */
	public String getRecommendList(RecRequestData data) {
		String url = getInterfaceURL("getBCircleList");
		UGRequestParameters param = new UGRequestParameters();
		param.add("city", data.getCity());
		// The timestamp is sent as decimal text; getRecommendView sends the same two fields to a
		// different endpoint.
		param.add("timestamp", String.valueOf(data.getTimeStamp()));
		return requestHelper.execute(url, param, UGHttpClientHelper.GET);
	}

	/**
	 * 获取推荐专区的浏览页
	 * 
	 * @param data
	 * @return
	 */
	public String getRecommendView(RecRequestData data) {
		String url = getInterfaceURL("getIndexAds");
		UGRequestParameters param = new UGRequestParameters();
		param.add("city", data.getCity());
		param.add("timestamp", String.valueOf(data.getTimeStamp()));
		return requestHelper.execute(url, param, UGHttpClientHelper.GET);
	}

	/**
	 * 获取活动详情
	 * 
	 * @param data
	 * @return
	 */
	public String getMallDetailList(String data) {
		String url = getInterfaceURL("getGoodsByEventID");
		UGRequestParameters param = new UGRequestParameters();
		param.add("eid", data);
		return requestHelper.execute(url, param, UGHttpClientHelper.GET);
	}

	/**
	 * 商圈列表页面
	 * 
	 * @param mid
	 * @return
	 */
	public String getMarketList(String mid) {
		String url = getInterfaceURL("getMallInfo");
		UGRequestParameters param = new UGRequestParameters();
		param.add("mid", mid);
		return requestHelper.execute(url, param, UGHttpClientHelper.GET);
	}

	/**
	 * 获取推送消息活动详情
	 * 
	 * @param data
	 * @return
	 */
	public String getMsgInfo(PushMessage data) {
		String url = getInterfaceURL("getMsgInfo");
		UGRequestParameters param = new UGRequestParameters();
		param.add("serviceID", data.getServiceID());
		// The numeric message type is sent under the key serviceType.
		param.add("serviceType", String.valueOf(data.getType()));
		return requestHelper.execute(url, param, UGHttpClientHelper.GET);
	}

	/**
	 * 二维码获取详情
	 * 
	 * @param userID
	 * @param content
	 * @return
	 */
	public String getSweepInfo(String userID, String content) {
		String url = getInterfaceURL("scan");
		UGRequestParameters param = new UGRequestParameters();
		param.add("userID", userID);
		param.add("content", content);
		return requestHelper.execute(url, param, UGHttpClientHelper.GET);
	}

	/**
	 * 接口获取商家信息
	 * 
	 * @param data
	 * @return
	 */
	public String getMerchantByID(MerchantDetailData data) {
		String url = getInterfaceURL("getMerchantByID");
		// Writes the built URL to standard output before the request.
		System.out.println(url);
		UGRequestParameters param = new UGRequestParameters();
		param.add("merchantID", data.getMerchantID());
		return requestHelper.execute(url, param, UGHttpClientHelper.GET);
	}

	/**
	 * 接口获取商家商品信息
	 * 
	 * @param data
	 * @return
	 */
	public String getMerchantGoods(MerGoodsData data) {
		String url = getInterfaceURL("getMerchantGoods");
		UGRequestParameters params = new UGRequestParameters();
		params.add("merchantID", data.getMerchantID());
		// The page index and goods type are numbers sent as decimal text.
		params.add("pageIndex", String.valueOf(data.getPageIndex()));
		params.add("merGoodsType", String.valueOf(data.getMerGoodsType()));
		return requestHelper.execute(url, params, UGHttpClientHelper.GET);
	}

	/**
	 * 关注商家
	 * 
	 * @param data
	 * @return
	 */
	public String AttentionMerchant(AttentionData data) {
		String url = getInterfaceURL("userAttention");
		UGRequestParameters params = new UGRequestParameters();
		params.add("sessionID", data.getSessionID());
		// Unlike the other endpoints, this one sends the device ID under the uppercase key UDID.
		params.add("UDID", data.getUDID());
		params.add("userID", data.getUserID());
		params.add("merchantID", data.getMerchantID());
		return requestHelper.execute(url, params, UGHttpClientHelper.GET);
	}

	/**
	 * 通过商品ID 获取商品信息
	 * 
	 * @param goodsID
	 * @return
	 */
	public String getGoodsByID(String goodsID) {
		String url = getInterfaceURL("getGoodsInfo");
		System.out.println(url);
		UGRequestParameters params = new UGRequestParameters();
		params.add("goodsID", goodsID);
		return requestHelper.execute(url, params, UGHttpClientHelper.GET);
	}

	/**
	 * 商品关注
	 * 
	 * @param goodsID
	 */
	public void AttentionGoods(String goodsID) {
		String url = getInterfaceURL("addGoodsConcern");
		UGRequestParameters params = new UGRequestParameters();
		params.add("goodsID", goodsID);
		// The response is discarded, so the caller gets no result back.
		requestHelper.execute(url, params, UGHttpClientHelper.GET);

	}

	/**
	 * 商品分享
	 * 
	 * @param goodsID
	 */
	public void shareGoods(String goodsID) {
		String url = getInterfaceURL("addGoodsShare");
		UGRequestParameters params = new UGRequestParameters();
		params.add("goodsID", goodsID);
		// As in AttentionGoods, the response from the helper is ignored.
		requestHelper.execute(url, params, UGHttpClientHelper.GET);
	}

}
