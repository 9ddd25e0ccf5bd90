/*
 * Logs a user in on a background thread and reports to a Handler: STATE_INVOKE_BEGINNING (1), then
 * STATE_INVOKE_OK (3) with the parsed User in msg.obj, LOGIN_NAME_ERROR (-1) when the server
 * rejects the credentials, or STATE_INVOKE_ERROR (2) otherwise. onPostExecute also sets the
 * application's isLoginFlag to match the outcome. AsyncExitTask uses this task to renew an expired
 * session.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;

public class AsyncLoginTask extends BaseAsyncTask
{

	protected UserData requestData = null;
	protected BaseData responseData = null;
	protected Handler handler = null;
	private final SystemService mSystemService;

	public AsyncLoginTask(Handler handler)
	{
		this.handler = handler;
		mSystemService = new SystemService();
	}

	/**
	 * ASync seq 1
	 */
	@Override
	protected Boolean doInBackground(Object... param)
	{
		requestData = (UserData) param[0];
		try
		{
			String result = mSystemService.getLoginHttpUrl(requestData);
			OperateParse parse = new OperateParse();
			User userInf = parse.loginParse(result);
			if (userInf == null)
				return false;
			// A rejection is still stored in responseData so onPostExecute can tell it apart from
			// a null parse or an exception. Both of those leave responseData null and map to
			// STATE_INVOKE_ERROR.
			if (userInf.getErrorCode() == LOGIN_NAME_ERROR)
			{
				responseData = userInf;
				return false;
			}
			// The request's account, password and login type are copied onto the returned User, so
			// the receiver gets them alongside the server's fields.
			userInf.loginName = requestData.getUserAccount();
			userInf.password = requestData.getUserPswd();
			userInf.loginType = requestData.getLogonType();
			responseData = userInf;
		} catch (Exception e)
		{
			return false;
		}
		return true;
	}

	public final static int STATE_INVOKE_OK = 3;
	public final static int STATE_INVOKE_ERROR = 2;
	public final static int STATE_INVOKE_BEGINNING = 1;

	/**
	 * ASync seq 2 -1 代表登录名或者密码错误 2代表其他异常
	 */
	public static final int LOGIN_NAME_ERROR = -1;

	@Override
	protected void onPostExecute(Object isResult)
	{
		super.onPostExecute(isResult);

		Message resultMessage = new Message();
		boolean result = (Boolean) isResult;
		if (result)
		{
			resultMessage.what = STATE_INVOKE_OK;

			UgApplication.getInstance().isLoginFlag = true;
			resultMessage.obj = responseData;
		} else
		{
			if (null != responseData)
			{
				if ((responseData).getErrorCode() == LOGIN_NAME_ERROR)
				{
					resultMessage.what = LOGIN_NAME_ERROR;
				} else
					resultMessage.what = STATE_INVOKE_ERROR;
			}

			else

				resultMessage.what = STATE_INVOKE_ERROR;
			UgApplication.getInstance().isLoginFlag = false;
		}
		handler.sendMessage(resultMessage);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		Message m = new Message();
		m.what = STATE_INVOKE_BEGINNING;
		handler.sendMessage(m);
	}

}
