package com.dallario.ug.client.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The query string UGHttpClientHelper appends to every GET request.
 */
public class UGRequestParametersTest {

	@Test
	public void parametersKeepTheirOrder() {
		UGRequestParameters params = new UGRequestParameters();
		params.add("mid", "12");
		params.add("eid", "3");
		params.add("goodsID", "7");

		assertEquals("mid=12&eid=3&goodsID=7", params.getRquestParam());
	}

	@Test
	public void chineseTextIsUtf8Encoded() {
		UGRequestParameters params = new UGRequestParameters();
		params.add("city", "武汉");

		assertEquals("city=%E6%AD%A6%E6%B1%89", params.getRquestParam());
	}

	@Test
	public void nullValueIsSentEmpty() {
		UGRequestParameters params = new UGRequestParameters();
		params.add("nickName", "小明");
		params.add("gender", null);
		params.add("udid", "x");

		assertEquals("nickName=%E5%B0%8F%E6%98%8E&gender=&udid=x", params.getRquestParam());
	}
}
