/*
 * Sends a user-exit request off the main thread and reports to the caller's Handler:
 * STATE_INVOKE_BEGINNING first, then STATE_INVOKE_PWD_OK or STATE_INVOKE_ERROR. doInBackground and
 * the retry thread both go through requestExit, which calls the service and maps the parsed code
 * to a result. When the server reports an invalid session, checkUserAccount starts an
 * AsyncLoginTask from stored preferences. If that login succeeds, loginHandler reruns requestExit
 * with the new session. In that case the caller gets ERROR from onPostExecute first and later a
 * second result message from the retry.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.entities.UserExitData;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;
import com.dallario.ug.client.utilities.SystemUtil;

public class AsyncExitTask extends BaseAsyncTask
{
	private boolean isNeedFetchNewSession = false;
	private boolean bResult = false;
	protected UserExitData requestData = null;
	protected BaseData responseData = null;
	protected Handler handler = null;
	private Context context;
	private final SystemService mSystemService;

	public AsyncExitTask(Handler handler, Context context)
	{
		this.handler = handler;
		this.context = context;
		mSystemService = new SystemService();
	}

	/**
	 * ASync seq 1
	 */
	@Override
	protected Boolean doInBackground(Object... param)
	{
		requestData = (UserExitData) param[0];
		return requestExit();
	}

	public static final int STATE_INVOKE_PWD_OK = 9;
	public static final int STATE_INVOKE_ERROR = 11;
	public static final int STATE_INVOKE_BEGINNING = 12;

	private static final int SESSION_INVALID = -2;

	// Receives the result of the re-login started when the session has expired
	private Handler loginHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			super.handleMessage(msg);
			Message resultMessage;
			switch (msg.what)
			{
			// A failed re-login becomes this task's STATE_INVOKE_ERROR. Any other login state,
			// such as AsyncLoginTask's BEGINNING (1) or LOGIN_NAME_ERROR (-1), falls to default
			// and sends nothing.
			case AsyncLoginTask.STATE_INVOKE_ERROR:
				resultMessage = new Message();
				resultMessage.what = STATE_INVOKE_ERROR;
				handler.sendMessage(resultMessage);
				break;
			// The retry runs on a new Thread because requestExit does blocking network work, and
			// this handler runs on the looper of the thread that constructed the task.
			case AsyncLoginTask.STATE_INVOKE_OK:
				new Thread()
				{
					@Override
					public void run()
					{
						super.run();
						String session = UgApplication.getInstance()
								.getUserInf().sessionID;
						requestData.setSessionID(session);
						bResult = requestExit();
						Message resultMessage = new Message();
						if (bResult)
						{
							resultMessage.what = STATE_INVOKE_PWD_OK;
							resultMessage.obj = responseData;
						} else
							resultMessage.what = STATE_INVOKE_ERROR;
						handler.sendMessage(resultMessage);
					}
				}.start();
				isNeedFetchNewSession = false;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Maps the parsed code as follows: 0 gives true, -1 gives false, -2 starts a re-login and
	 * gives false, any other code falls through to the final return true, and any exception gives
	 * false. For example, code 5 is reported as STATE_INVOKE_PWD_OK.
	 */
	private Boolean requestExit()
	{

		try
		{
			String result = mSystemService.UserExit(requestData);
			OperateParse parse = new OperateParse();
			int resultCode = parse.UserExitParse(result);
			if (resultCode == 0)
				return true;
			if (resultCode == -1)
				return false;
			if (resultCode == SESSION_INVALID)
			{
				isNeedFetchNewSession = true;
				checkUserAccount();
				return false;
			}

		} catch (Exception e)
		{
			return false;
		}
		return true;
	}

	/**
	 * ASync seq 2
	 */
	@Override
	protected void onPostExecute(Object isResult)
	{
		super.onPostExecute(isResult);

		Message resultMessage = new Message();
		boolean result = (Boolean) isResult;

		if (result)
			resultMessage.what = STATE_INVOKE_PWD_OK;

		else
			resultMessage.what = STATE_INVOKE_ERROR;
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

	/**
	 * Re-login starts only if the stored login name or password is non-empty. With both empty
	 * nothing more is sent, so the ERROR from onPostExecute is the last message. A missing UDID
	 * defaults to "-1" and is pushed into the application before this check.
	 */
	private void checkUserAccount()
	{
		String loginName = SystemUtil.getPreferenceData(context, "LOGINNAME",
				"");
		String passWord = SystemUtil.getPreferenceData(context, "PASSWORD", "");
		String udid = SystemUtil.getPreferenceData(context, "UDID", "-1");
		UgApplication.getInstance().setUdid(udid);
		String user_id = SystemUtil.getPreferenceData(context, "user_id", " ");
		String channel_id = SystemUtil.getPreferenceData(context, "channel_id",
				"");

		if ((!loginName.equals("")) || (!passWord.equals("")))
		{

			UserData loginData = new UserData();
			loginData.setUserAccount(loginName);
			loginData.setUserPswd(passWord);
			loginData.setUdid(udid);
			loginData.setChannel_id(channel_id);
			loginData.setUser_id(user_id);
			AsyncLoginTask task = new AsyncLoginTask(loginHandler);
			task.execute(loginData);
		}
	}
}
