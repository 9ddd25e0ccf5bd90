/*
 * Registers a new account off the main thread and reports one of three outcomes. doInBackground
 * sends the UserData request, parses the reply into a User and copies the account name, password
 * and logon type into it. onPostExecute chooses the message code from the Boolean result together
 * with responseData.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;

/**
 * 注册功能异步线程
 */
public class AsyncRegisterTask extends BaseAsyncTask{
	public AsyncRegisterTask(Handler handler) {
		this.handler = handler;
		mSystemService = new SystemService();
	}

	private final SystemService mSystemService;

	/**
	 * 状态:开始调用
	 */	
	public static final int STATE_INVOKE_BEGINNING = 1;

	/**
	 * 状态:错误
	 */
	public static final int STATE_INVOKE_ERROR = 2;

	/**
	 * 状态:注册成功
	 */	
	public static final int STATE_INVOKE_OK = 3;

	/**
	 * 状态:已存在此用户
	 */
	public static final int STATE_INVOKE_ALREADY_EXISTS = 4;

	/**
	 * 注册时返回的错误代码
	 */
	private static final int ALREADY_EXISTS = -8;

	/**
	 * 请求数据
	 */
	protected UserData requestData = null;

	/**
	 * 应答数据
	 */
	protected BaseData responseData = null;

	/**
	 * 主线程响应的handler
	 */
	protected Handler handler = null;


	@Override
	protected Boolean doInBackground(Object... param) {
		// The first parameter must be a UserData.
		requestData = (UserData) param[0];
		try {
			String result = mSystemService.Register(requestData);
			OperateParse parse =new OperateParse();
			User userInf = parse.RegisterParse(result);
			// A null parse result counts as a general failure and leaves responseData null.
			if (userInf==null) {
				return false;
			}
			if (userInf.getErrorCode() == ALREADY_EXISTS) {
				// Kept even though the task fails, so onPostExecute can tell "already exists" (-8)
				// apart from other errors.
				responseData = userInf;
				return false;
			}
			// The parsed User gets the login name, password and logon type from the request, so
			// the receiver has what it needs to log in.
			userInf.loginName = requestData.getUserAccount();
			userInf.password = requestData.getUserPswd();			
			userInf.loginType = requestData.getLogonType();	
			responseData = userInf;				
		} catch (Exception e) {
			return false;
		}	
		return true;
	}

	@Override
	protected void onPostExecute(Object isResult) {
		super.onPostExecute(isResult);
		Message resultMessage = new Message();
		boolean result = ((Boolean) isResult).booleanValue();

		// Success is checked first. A failure with a stored error code of -8 sends
		// STATE_INVOKE_ALREADY_EXISTS, and any other failure, including a null responseData, sends
		// STATE_INVOKE_ERROR.
		if (result) {
			resultMessage.what = STATE_INVOKE_OK;
			resultMessage.obj = responseData;

		} else if (responseData != null
				&& responseData.getErrorCode() == ALREADY_EXISTS) {
			resultMessage.what = STATE_INVOKE_ALREADY_EXISTS;
		} else {
			resultMessage.what = STATE_INVOKE_ERROR;
		}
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
