/*
 * Performs one blocking HTTP GET or POST and returns the response body as a String, or null when
 * the status isn't 200 or anything throws. execute first stores the URL, method and parameters in
 * fields, and getURLConnection then reads those fields to build and open the connection. Because
 * the two calls share this state, one instance should carry only one request at a time. Parameters
 * go into the query string for GET and into a UTF-8 body for POST, and the sessionID value is sent
 * as a JSESSIONID cookie.
 */
package com.dallario.ug.client.network;

import android.util.Log;

import com.dallario.ug.client.utilities.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Android平台 UG  网络连接的帮助
 */
public class UGHttpClientHelper {
	
	public static String POST = "POST";
	public static String GET = "GET";
	
	/**
	 * Connect timeout of 15000 ms; no read timeout is set, so only connection setup is bounded.
	 */
	private static final int TIME_OUT = 15*1000;
	private static UGHttpClientHelper instance;
	private String httpUrl;
	private String method;
	private UGRequestParameters mRequestParameters;
	private TimeOutListener listener;
	
	public UGHttpClientHelper(){
	}
 
	public static UGHttpClientHelper getInstance(){
	    // Builds a new helper on every call instead of reusing the stored one, so each caller gets
	    // its own fields and listener.
	    instance = new UGHttpClientHelper();
	    return instance;
	}
	public void setTimeoutListener(TimeOutListener listener){
		this.listener = listener;
	}
	/********************************请求数据**************************/
	public String execute(String httpUrl,
			UGRequestParameters mRequestParameters,String method){
		HttpURLConnection urlConnection = null;
		String responseData = null;
		try {
			this.httpUrl = httpUrl;
			this.method = method;
			this.mRequestParameters = mRequestParameters;
			/**请求URL**/
			urlConnection = getURLConnection();
			InputStream stream = urlConnection.getInputStream();
			
			// The body is read only for 200; a 408 calls the timeout listener, which must have
			// been set through setTimeoutListener, and any other status returns null.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream outputS = new ByteArrayOutputStream();
				
				while(true){
					int readedLength = stream.read(buffer);
					if(readedLength == -1){
						break;
					} else {
						outputS.write(buffer, 0, readedLength);
					}
				} 
				/*将字节转成String*/
				responseData = outputS.toString();
				Log.v("responseData", responseData);
				
				urlConnection.disconnect();
				
			} else if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT){
				listener.timeoutListener();
				urlConnection.disconnect();
			} else {
				urlConnection.disconnect();
			}
		} catch (Exception e) {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			e.printStackTrace();
			return null;
		}
		return responseData;
	}

	@SuppressWarnings("deprecation")
	private HttpURLConnection getURLConnection()throws Exception{
		HttpURLConnection conn = null;
		// post
		if (method.equals(POST)) {
			URL url = new URL(httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIME_OUT); 
			conn.setRequestMethod(POST);
			conn.setDoInput(true);
			// 参数放在请求体中，COOKIES和User-Agent同GET
			if(mRequestParameters != null){
				conn.setDoOutput(true);
				conn.setRequestProperty("Cookie", "JSESSIONID=" + mRequestParameters.getValue("sessionID"));
				conn.addRequestProperty("User-Agent", SystemUtil.getHeader());
				OutputStream out = conn.getOutputStream();
				out.write(mRequestParameters.getRquestParam().getBytes("UTF-8"));
				out.close();
			}
		// get
		} else if(method.equals(GET)) {
			
			if(mRequestParameters != null){
				String param = mRequestParameters.getRquestParam();
				httpUrl = httpUrl.indexOf("?") != -1? httpUrl+"&"+param:httpUrl+"?"+param;
			}
			URL url = new URL(httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIME_OUT); 
			// 设置请求的COOKIES
			if(mRequestParameters != null){
				conn.setRequestProperty("Cookie", "JSESSIONID=" + mRequestParameters.getValue("sessionID"));
			}
			conn.addRequestProperty("User-Agent", SystemUtil.getHeader());
			conn.connect();
			
		}
			
		return conn;
	}
	
	/************************************************************************
	 *
	 *<p>描 述：[设置超时功能]
	 *
	 ************************************************************************/
	public interface TimeOutListener{
		public void timeoutListener();
	}
	
}
