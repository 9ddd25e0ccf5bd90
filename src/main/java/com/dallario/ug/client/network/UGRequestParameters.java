/*
 * An ordered parameter list kept as two parallel lists: add appends to both, getValue looks a
 * value up by name, and getRquestParam encodes the pairs and joins them. Duplicate keys are
 * allowed and all of them are sent, but getValue returns only the first value added for that key.
 */
package com.dallario.ug.client.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP 请求参数。
 * 
 * 按添加顺序拼成 k=v&k2=v2，值以 UTF-8 进行 URL 编码（城市、昵称是中文，密码是 Base64），
 * 值为 null 时发送空串。
 */
public class UGRequestParameters {
	private List<String> keys = new ArrayList<String>();		//参数名
	private List<String> values = new ArrayList<String>();		//参数值

	/**
	 * 添加参数
	 * 
	 * @param key 参数名
	 * @param value 参数值
	 */
	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	/**
	 * 取得参数值
	 * 
	 * @param key 参数名
	 * @return 参数值，没有该参数时返回 null
	 */
	public String getValue(String key) {
		// indexOf finds the first matching key, and since both lists grow together the same index
		// picks its value.
		int index = keys.indexOf(key);
		if (index == -1) {
			return null;
		}
		return values.get(index);
	}

	/**
	 * 取得请求参数串
	 * 
	 * @return k=v&k2=v2 形式的参数串
	 */
	public String getRquestParam() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			if (i > 0) {
				sb.append("&");
			}
			String value = values.get(i);
			// Keys are encoded too; for example, add("city", "A B") followed by add("p", null)
			// gives city=A+B&p=.
			sb.append(encode(keys.get(i))).append("=").append(encode(value == null ? "" : value));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so this fallback that returns the raw string is
			// not expected to run.
			return s;
		}
	}
}
