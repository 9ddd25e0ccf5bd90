/*
 * Stands in for the app's backend server (UGServer): the interface methods SystemService calls,
 * answered in the JSON that OperateParse reads. Users, sessions, follows, likes, shares and
 * feedback are kept in memory as they happen; the catalog (circles, malls, events, merchants,
 * goods, ads, messages, QR codes) comes from ugserver/data.json on the class path.
 */
package ugserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Backend {

	private static final int OK = 0;
	private static final int FAILED = -1; // also: login name unknown or wrong password
	private static final int SESSION_INVALID = -2;
	private static final int ALREADY_FOLLOWED = -5;
	private static final int ALREADY_EXISTS = -8;
	/** Base64 of "888888", the password the client keeps for third-party accounts */
	private static final String THIRD_PARTY_PWD = "ODg4ODg4";
	private static final int PAGE_SIZE = 6;
	private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.png$");

	/** One account with its stable session */
	private static final class User {
		String userID, sessionID, loginName, password, nickName, headImage, gender, age, email, telephone, city;
		String udid, baiduChannelId, baiduUserId;
		boolean thirdParty, active;
		Set<String> follows = new HashSet<String>();
	}

	private final Map<String, User> users = new HashMap<String, User>(); // by loginName
	private final Map<String, User> sessions = new HashMap<String, User>();
	private final List<String> feedback = new ArrayList<String>();
	private int nextUserID = 1001;

	private final JSONObject data;
	private final Map<String, JSONObject> circles, malls, events, merchants, goods, messages;
	/** When the catalog was loaded: it has not changed since */
	private final long catalogTime = System.currentTimeMillis();

	Backend() throws IOException {
		InputStream in = Backend.class.getResourceAsStream("data.json");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		try {
			data = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
			circles = index("circles", "bcID");
			malls = index("malls", "mallID");
			events = index("events", "eventID");
			merchants = index("merchants", "merID");
			goods = index("goods", "goodsID");
			messages = index("messages", "serviceID");
		} catch (JSONException e) {
			throw new IOException("bad data.json", e);
		}
	}

	private Map<String, JSONObject> index(String list, String key) throws JSONException {
		Map<String, JSONObject> map = new LinkedHashMap<String, JSONObject>();
		JSONArray array = data.getJSONArray(list);
		for (int i = 0; i < array.length(); i++) {
			map.put(array.getJSONObject(i).getString(key), array.getJSONObject(i));
		}
		return map;
	}

	/** Answers one interface method with its JSON text */
	synchronized String call(String method, Map<String, String> p) throws JSONException {
		if (method.equals("register")) {
			return register(p);
		} else if (method.equals("login")) {
			return login(p);
		} else if (method.equals("login3")) {
			return login3(p);
		} else if (method.equals("modifyPwd")) {
			return modifyPwd(p);
		} else if (method.equals("modifyInfo")) {
			return modifyInfo(p);
		} else if (method.equals("logout")) {
			User user = sessions.get(p.get("sessionID"));
			if (user != null) {
				user.active = false;
			}
			return status(OK);
		} else if (method.equals("feedback")) {
			if (p.get("content") == null) {
				return status(FAILED);
			}
			feedback.add(System.currentTimeMillis() + " " + p.get("content"));
			return status(OK);
		} else if (method.equals("userAttention")) {
			return userAttention(p);
		} else if (method.equals("addGoodsConcern") || method.equals("addGoodsShare")) {
			JSONObject g = goods.get(p.get("goodsID"));
			if (g == null) {
				return status(FAILED);
			}
			String counter = method.equals("addGoodsConcern") ? "C_num" : "S_num";
			g.put(counter, g.getInt(counter) + 1);
			return status(OK);
		} else if (method.equals("scan")) {
			String content = p.get("content");
			String msg = content == null ? "未能识别二维码内容"
					: data.getJSONObject("qrcodes").optString(content, "您扫描的内容是：" + content);
			return new JSONObject().put("ResponseStatus", OK).put("msg", msg).toString();
		} else if (method.equals("getIndexAds")) {
			return getIndexAds(p);
		} else if (method.equals("getBCircleList")) {
			return getBCircleList(p);
		} else if (method.equals("getMallInfo")) {
			return getMallInfo(p);
		} else if (method.equals("getGoodsByEventID")) {
			JSONObject event = events.get(p.get("eid"));
			return event == null ? status(FAILED) : ok(eventGoods(event, new JSONArray()));
		} else if (method.equals("getMerchantByID")) {
			return getMerchantByID(p);
		} else if (method.equals("getMerchantGoods")) {
			return getMerchantGoods(p);
		} else if (method.equals("getGoodsInfo")) {
			return getGoodsInfo(p);
		} else if (method.equals("getMsgInfo")) {
			JSONObject msg = messages.get(p.get("serviceID"));
			if (msg == null || (p.get("serviceType") != null
					&& !p.get("serviceType").equals(String.valueOf(msg.getInt("serviceType"))))) {
				return status(FAILED);
			}
			return ok(msg.getJSONArray("entries"));
		}
		return status(FAILED);
	}

	/* ---------------------------------- accounts ---------------------------------- */

	private String register(Map<String, String> p) throws JSONException {
		String name = p.get("regName");
		if (name == null || p.get("regPwd") == null) {
			return status(FAILED);
		}
		if (users.containsKey(name)) {
			return status(ALREADY_EXISTS);
		}
		User user = newUser(name);
		user.password = p.get("regPwd");
		user.nickName = name;
		user.city = p.get("city");
		device(user, p);
		return ok(new JSONArray().put(userJson(user)));
	}

	private String login(Map<String, String> p) throws JSONException {
		User user = users.get(p.get("loginName"));
		if (user == null || !samePwd(user.password, p.get("loginPwd"))) {
			return status(FAILED);
		}
		device(user, p);
		return ok(new JSONArray().put(userJson(user)));
	}

	private String login3(Map<String, String> p) throws JSONException {
		String name = p.get("loginName");
		if (name == null) {
			return status(FAILED);
		}
		User user = users.get(name);
		if (user == null) {
			user = newUser(name);
			user.thirdParty = true;
		} else if (!user.thirdParty) {
			return status(ALREADY_EXISTS);
		}
		// a new account takes the platform's profile; an existing one keeps what its user edited
		user.nickName = user.nickName != null ? user.nickName : p.get("nickName");
		user.gender = user.gender != null ? user.gender : p.get("gender");
		user.headImage = user.headImage != null ? user.headImage : p.get("headImage");
		user.age = user.age != null ? user.age : p.get("age");
		user.city = user.city != null ? user.city : p.get("city");
		user.password = THIRD_PARTY_PWD;
		device(user, p);
		return ok(new JSONArray().put(userJson(user)));
	}

	private String modifyPwd(Map<String, String> p) throws JSONException {
		User user = session(p);
		if (user == null) {
			return status(SESSION_INVALID);
		}
		if (!user.userID.equals(p.get("userID")) || !samePwd(user.password, p.get("oldPwd"))
				|| p.get("newPwd") == null) {
			return status(FAILED);
		}
		user.password = p.get("newPwd");
		return status(OK);
	}

	private String modifyInfo(Map<String, String> p) throws JSONException {
		User user = session(p);
		if (user == null) {
			return status(SESSION_INVALID);
		}
		if (!user.userID.equals(p.get("userID"))) {
			return status(FAILED);
		}
		if (p.get("nickName") != null) {
			user.nickName = p.get("nickName");
		}
		if (p.get("headImage") != null) {
			user.headImage = p.get("headImage");
		}
		if (p.get("gender") != null) {
			user.gender = p.get("gender");
		}
		return status(OK);
	}

	private String userAttention(Map<String, String> p) throws JSONException {
		User user = session(p);
		if (user == null) {
			return status(SESSION_INVALID);
		}
		JSONObject merchant = merchants.get(p.get("merchantID"));
		if (!user.userID.equals(p.get("userID")) || merchant == null) {
			return status(FAILED);
		}
		if (!user.follows.add(p.get("merchantID"))) {
			return status(ALREADY_FOLLOWED);
		}
		merchant.put("concernNum", merchant.getInt("concernNum") + 1);
		return status(OK);
	}

	private User newUser(String name) {
		User user = new User();
		user.userID = String.valueOf(nextUserID++);
		user.sessionID = UUID.randomUUID().toString().replace("-", "");
		user.loginName = name;
		users.put(name, user);
		sessions.put(user.sessionID, user);
		return user;
	}

	/** Takes the device and push ids the request gives and (re)activates the user's session */
	private static void device(User user, Map<String, String> p) {
		if (p.get("udid") != null) {
			user.udid = p.get("udid");
		}
		if (p.get("baiduChannelId") != null) {
			user.baiduChannelId = p.get("baiduChannelId");
		}
		if (p.get("baiduUserId") != null) {
			user.baiduUserId = p.get("baiduUserId");
		}
		user.active = true;
	}

	private User session(Map<String, String> p) {
		User user = sessions.get(p.get("sessionID"));
		return user != null && user.active ? user : null;
	}

	/** Base64 passwords compared as the query decoding left them, with ' ' and '+' alike */
	private static boolean samePwd(String stored, String given) {
		return stored != null && given != null && stored.replace(' ', '+').equals(given.replace(' ', '+'));
	}

	private static JSONObject userJson(User user) throws JSONException {
		return new JSONObject().put("userID", user.userID).put("sessionID", user.sessionID)
				.put("loginName", user.loginName).put("nickName", text(user.nickName))
				.put("headImage", text(user.headImage)).put("gender", text(user.gender))
				.put("age", text(user.age)).put("email", text(user.email))
				.put("telephone", text(user.telephone));
	}

	/* ---------------------------------- catalog ---------------------------------- */

	private String getIndexAds(Map<String, String> p) throws JSONException {
		JSONArray ads = data.getJSONArray("ads");
		JSONArray list = new JSONArray();
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			if (p.get("city") == null || p.get("city").equals(ad.getString("city"))) {
				list.put(new JSONObject().put("adID", ad.getString("adID")).put("note", ad.getString("note"))
						.put("image", ad.getString("image")).put("mid", ad.getString("mid"))
						.put("type", ad.getInt("type")));
			}
		}
		return ok(list);
	}

	private String getBCircleList(Map<String, String> p) throws JSONException {
		// the client sends the time of its last saved snapshot (0 without one): nothing changed since
		long timestamp = p.get("timestamp") == null ? 0 : Long.parseLong(p.get("timestamp"));
		JSONArray bclist = new JSONArray();
		JSONArray mlist = new JSONArray();
		JSONArray merlist = new JSONArray();
		for (JSONObject bc : circles.values()) {
			if (p.get("city") == null || p.get("city").equals(bc.getString("bcCity"))) {
				bclist.put(new JSONObject().put("bcID", bc.getString("bcID"))
						.put("bcName", bc.getString("bcName")).put("bcCity", bc.getString("bcCity")));
				for (JSONObject m : malls.values()) {
					if (m.getString("bcID").equals(bc.getString("bcID"))) {
						mlist.put(new JSONObject().put("bcID", m.getString("bcID")).put("mID", m.getString("mallID"))
								.put("mName", m.getString("mallName")).put("logo", m.getString("logo"))
								.put("img", m.getString("img")));
					}
				}
				for (JSONObject m : merchants.values()) {
					if (m.getString("bcID").equals(bc.getString("bcID"))) {
						merlist.put(new JSONObject().put("bcID", m.getString("bcID")).put("mID", m.getString("merID"))
								.put("mName", m.getString("merName")).put("logo", m.getString("merLogo"))
								.put("img", m.getString("img")));
					}
				}
			}
		}
		if (bclist.length() == 0 || (timestamp > 0 && timestamp >= catalogTime)) {
			return ok(new JSONArray()); // the client keeps what it has
		}
		return ok(new JSONArray().put(new JSONObject().put("bclist", bclist).put("mlist", mlist)
				.put("merlist", merlist)));
	}

	private String getMallInfo(Map<String, String> p) throws JSONException {
		JSONObject m = malls.get(p.get("mid"));
		if (m == null) {
			return status(FAILED);
		}
		JSONArray eventContent = new JSONArray();
		JSONArray eventGoods = new JSONArray();
		JSONArray ids = m.getJSONArray("events");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject event = events.get(ids.getString(i));
			int hasGoods = event.getJSONArray("goods").length() > 0 ? 1 : 0;
			eventContent.put(new JSONObject().put("eventID", event.getString("eventID"))
					.put("eventImg", event.getString("eventImg")).put("hasGoods", hasGoods));
			eventGoods(event, eventGoods);
		}
		JSONObject mall = new JSONObject().put("mallID", m.getString("mallID"))
				.put("mallName", m.getString("mallName")).put("phone", m.getString("phone"))
				.put("address", m.getString("address")).put("lat", m.getDouble("lat"))
				.put("lon", m.getDouble("lon")).put("themeName", m.getString("themeName"))
				.put("themeTime", m.getString("themeTime")).put("themeNote", m.getString("themeNote"))
				.put("shareURL", UgServer.BASE + "share/mall?mid=" + m.getString("mallID"))
				.put("themeImgs", m.getJSONArray("themeImgs")).put("eventContent", eventContent)
				.put("eventGoods", eventGoods);
		return ok(new JSONArray().put(mall));
	}

	/** Adds an event's goods to a list, in the shape of getGoodsByEventID and getMallInfo */
	private JSONArray eventGoods(JSONObject event, JSONArray list) throws JSONException {
		JSONArray ids = event.getJSONArray("goods");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject g = goods.get(ids.getString(i));
			String img = g.getJSONArray("goodsImgs").getString(0);
			Matcher size = SIZE.matcher(img);
			// these image strings carry "$width,height", which the client cuts off
			img += size.find() ? "$" + size.group(1) + "," + size.group(2) : "$160,160";
			list.put(new JSONObject().put("goodsID", g.getInt("goodsID")).put("goodsName", g.getString("goodsName"))
					.put("goodsImg", img).put("goodsPirce", g.getString("N_price"))
					.put("goodsOPirce", g.getString("O_price")).put("goodsNote", g.getString("goodsNote")));
		}
		return list;
	}

	private String getMerchantByID(Map<String, String> p) throws JSONException {
		JSONObject m = merchants.get(p.get("merchantID"));
		if (m == null) {
			return status(FAILED);
		}
		JSONObject bc = circles.get(m.getString("bcID"));
		JSONArray list = new JSONArray();
		for (JSONObject g : goods.values()) {
			if (g.getString("merID").equals(m.getString("merID"))) {
				list.put(new JSONObject().put("goodsId", g.getInt("goodsID"))
						.put("goodsLogo", g.getJSONArray("goodsImgs").getString(0))
						.put("goodsName", g.getString("goodsName")));
			}
		}
		JSONObject merchant = new JSONObject().put("merID", m.getString("merID"))
				.put("merName", m.getString("merName")).put("merTro", m.getString("merTro"))
				.put("merLogo", m.getString("merLogo")).put("mobile", m.getString("mobile"))
				.put("lat", m.getDouble("lat")).put("lon", m.getDouble("lon"))
				.put("merCity", bc.getString("bcCity")).put("address", m.getString("address"))
				.put("bcName", bc.getString("bcName")).put("shareNum", m.getInt("shareNum"))
				.put("concernNum", m.getInt("concernNum")).put("disInfo", m.getString("disInfo"))
				.put("beginTime", m.getString("beginTime")).put("endTime", m.getString("endTime"))
				.put("disID", m.getString("disID")).put("brandLogo", m.getString("brandLogo"))
				.put("brandInfo", m.getString("brandInfo")).put("distance", "")
				.put("shareURL", UgServer.BASE + "share/merchant?merchantID=" + m.getString("merID"))
				.put("goods", list);
		return ok(new JSONArray().put(merchant));
	}

	private String getMerchantGoods(Map<String, String> p) throws JSONException {
		String merID = p.get("merchantID");
		if (!merchants.containsKey(merID)) {
			return status(FAILED);
		}
		String type = p.get("merGoodsType");
		int page = p.get("pageIndex") == null ? 1 : Integer.parseInt(p.get("pageIndex"));
		JSONArray list = new JSONArray();
		int index = 0;
		for (JSONObject g : goods.values()) {
			if (g.getString("merID").equals(merID) && (type == null || type.equals(String.valueOf(g.getInt("type"))))) {
				if (index >= (page - 1) * PAGE_SIZE && index < page * PAGE_SIZE) {
					list.put(new JSONObject().put("goodsID", g.getInt("goodsID")).put("goodsName", g.getString("goodsName"))
							.put("goodsImg", g.getJSONArray("goodsImgs").getString(0))
							.put("O_price", g.getString("O_price")).put("N_price", g.getString("N_price"))
							.put("C_num", String.valueOf(g.getInt("C_num"))));
				}
				index++;
			}
		}
		return ok(list);
	}

	private String getGoodsInfo(Map<String, String> p) throws JSONException {
		JSONObject g = goods.get(p.get("goodsID"));
		if (g == null) {
			return status(FAILED);
		}
		JSONObject m = merchants.get(g.getString("merID"));
		JSONObject info = new JSONObject().put("goodsID", g.getInt("goodsID"))
				.put("goodsName", g.getString("goodsName")).put("goodsNote", g.getString("goodsNote"))
				.put("N_price", g.getString("N_price")).put("O_price", g.getString("O_price"))
				.put("C_num", String.valueOf(g.getInt("C_num"))).put("S_num", String.valueOf(g.getInt("S_num")))
				.put("time", g.getString("time")).put("mid", m.getString("merID"))
				.put("merName", m.getString("merName")).put("address", m.getString("address"))
				.put("brandLogo", m.getString("brandLogo"))
				.put("shareURL", UgServer.BASE + "share/goods?goodsID=" + g.getInt("goodsID"))
				.put("goodsImgs", g.getJSONArray("goodsImgs"));
		return ok(new JSONArray().put(info));
	}

	/* ---------------------------------- pages ---------------------------------- */

	/** A message's page; null if unknown */
	synchronized String page(String path) throws JSONException {
		String title;
		String body;
		if (path.startsWith("page/") && path.endsWith(".html")
				&& messages.containsKey(path.substring(5, path.length() - 5))) {
			JSONObject entry = messages.get(path.substring(5, path.length() - 5)).getJSONArray("entries").getJSONObject(0);
			title = entry.getString("name");
			body = entry.getString("note");
		} else {
			return null;
		}
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + body + "</p></body></html>";
	}

	/* ---------------------------------- JSON ---------------------------------- */

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static String status(int status) throws JSONException {
		return new JSONObject().put("ResponseStatus", status).toString();
	}

	private static String ok(JSONArray list) throws JSONException {
		return new JSONObject().put("ResponseStatus", OK).put("ResponseData", list).toString();
	}
}
