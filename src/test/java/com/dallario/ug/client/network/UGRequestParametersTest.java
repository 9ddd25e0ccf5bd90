/*
 * Tests UGRequestParameters, which joins added pairs into the query string, and
 * UGHttpClientHelper's POST. The first three tests check pair order, UTF-8 percent-encoding and
 * null values in getRquestParam(). The last starts a JDK HttpServer on a free local port, records
 * the body and headers the helper sends, and checks the response text it returns.
 */
package com.dallario.ug.client.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The query string UGHttpClientHelper appends to every GET request, and sends as a POST's body.
 */
@RunWith(RobolectricTestRunner.class)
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

		// "武汉" is two characters of three UTF-8 bytes each, which gives six %XX escapes.
		assertEquals("city=%E6%AD%A6%E6%B1%89", params.getRquestParam());
	}

	@Test
	public void nullValueIsSentEmpty() {
		UGRequestParameters params = new UGRequestParameters();
		params.add("nickName", "小明");
		params.add("gender", null);
		params.add("udid", "x");

		// A null value keeps its key with an empty value, and the pairs after it keep their order.
		assertEquals("nickName=%E5%B0%8F%E6%98%8E&gender=&udid=x", params.getRquestParam());
	}

	@Test
	public void postSendsTheParametersWithCookieAndUserAgent() throws Exception {
		// The handler stores all three values before it sends its response, so they are set by the
		// time execute() returns.
		String[] got = new String[3];
		// Port 0 lets the system pick a free port, which is read back later through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			got[0] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			got[1] = ex.getRequestHeaders().getFirst("Cookie");
			got[2] = ex.getRequestHeaders().getFirst("User-Agent");
			// A length of 2 matches the two-byte "{}" body written next.
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
			ex.close();
		});
		server.start();
		UGRequestParameters params = new UGRequestParameters();
		params.add("sessionID", "s1");
		params.add("ErrorMsg", "崩溃");
		try {
			assertEquals("{}", UGHttpClientHelper.getInstance().execute("http://127.0.0.1:"
					+ server.getAddress().getPort() + "/UGServer/interface/RecordError", params, UGHttpClientHelper.POST));
		} finally {
			server.stop(0);
		}
		assertEquals("sessionID=s1&ErrorMsg=%E5%B4%A9%E6%BA%83", got[0]);
		// The sessionID parameter also becomes the JSESSIONID cookie, so the one value goes out in
		// the body and in a header.
		assertEquals("JSESSIONID=s1", got[1]);
		assertTrue(got[2].startsWith("UGClient/"));
	}
}
