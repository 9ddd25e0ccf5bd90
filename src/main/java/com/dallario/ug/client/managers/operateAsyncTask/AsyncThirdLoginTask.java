/*
 * Logs in through a third-party account off the main thread. doInBackground sends the
 * ThirdUserAccountData to the server and parses the reply into a User. It then fills that User's
 * login name and login type from the request and sets its password to the Base64 form of a fixed
 * constant. onPostExecute sends the User with STATE_INVOKE_OK, or sends STATE_INVOKE_ERROR when
 * parsing returned null or anything threw.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.entities.ThirdUserAccountData;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;
import com.renn.rennsdk.http.HttpRequest;

/**
 * 第三方登录异步请求处理线程
 */
public class AsyncThirdLoginTask extends AsyncTask<BaseData,Integer,Boolean> {

	public AsyncThirdLoginTask(Handler handler) {
		this.handler = handler;
		mSystemService = new SystemService();
	}


	private final SystemService mSystemService;
	
	
	/**
	 *  状态:开始调用
	 */	
	public static final int STATE_INVOKE_BEGINNING = 1;

	/**
	 * 状态:错误
	 */
	public static final int STATE_INVOKE_ERROR = 2;

	/**
	 * 状态:第三方登录成功
	 */	
	public static final int STATE_INVOKE_OK = 3;
	
	/**
	 * 第三方登录用户使用的固定密码
	 */
	private static final String THIRD_LOGIN_PSWD="888888";

	/**
	 * 请求数据
	 */
	protected ThirdUserAccountData requestData = null;

	/**
	 * 应答数据
	 */
	protected BaseData responseData = null;

	/**
	 * 主线程响应的handler
	 */
	protected Handler handler = null;

	@Override
	protected Boolean doInBackground(BaseData... param) {
		// The first parameter must be a ThirdUserAccountData.
		requestData=(ThirdUserAccountData)param[0];
		try {
			
			String result = mSystemService.getLoginThridToServierUrl(requestData);
			OperateParse parse =new OperateParse();
			User userInf = parse.LoginThridParse(result);
			// A null parse result is reported as STATE_INVOKE_ERROR with no object.
			if (userInf==null) {
				return false;
			}
			userInf.loginName=requestData.getLoginName();
			// Every third-party user gets the same stored password, the Base64 encoding of
			// THIRD_LOGIN_PSWD made with the imported HttpRequest.Base64 helper.
			userInf.password=HttpRequest.Base64.encode(THIRD_LOGIN_PSWD);						
			userInf.loginType=requestData.getThirdParty();	
			// 第三方登录后的用户数据保存在responseData中
			responseData=userInf;			
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Message resultMessage = new Message();
		if(result){
			resultMessage.what = STATE_INVOKE_OK;
			resultMessage.obj = responseData;		
		}else {
			resultMessage.what = STATE_INVOKE_ERROR;	
		}
		// One message per run; on success obj is the filled User, and on error obj is null.
		handler.sendMessage(resultMessage);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		Message m = new Message();
		m.what = STATE_INVOKE_BEGINNING;
		handler.sendMessage(m);
	}



}
