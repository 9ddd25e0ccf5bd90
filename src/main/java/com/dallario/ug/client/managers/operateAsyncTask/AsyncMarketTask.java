/*
 * Fetches a Market for a String argument in the background and reports to a Handler:
 * STATE_INVOKE_BEGINNING (3) before the request, then STATE_INVOKE_SUCCESS (1) with the parsed
 * Market in msg.obj, or STATE_INVOKE_FAILED (2). The result passes from doInBackground to
 * onPostExecute through responseData.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.entities.Market;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;

public class AsyncMarketTask extends BaseAsyncTask
{

	public static final int STATE_INVOKE_SUCCESS = 1;
	public static final int STATE_INVOKE_FAILED = 2;

	protected String requestData = null;
	protected Market responseData = null;
	protected Handler handler = null;
	private final SystemService mSystemService;

	public AsyncMarketTask(Handler handler)
	{
		this.handler = handler;
		mSystemService = new SystemService();
	}

	public static final int STATE_INVOKE_BEGINNING = 3;

	@Override
	protected Boolean doInBackground(Object... param)
	{
		requestData = (String) param[0];
		try
		{
			String result = mSystemService.getMarketList(requestData);
			OperateParse parse = new OperateParse();
			Market data = parse.MarketParse(result);
			// A null parse and any exception from the service or parser both give FAILED, so the
			// receiver cannot tell a network failure from an unparseable reply.
			if (data == null)
			{
				return false;
			}
			responseData = data;
		} catch (Exception e)
		{
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Object isResult)
	{
		super.onPostExecute(isResult);
		Message resultMessage = new Message();
		// This unboxing cast relies on doInBackground returning a non-null Boolean, which every
		// path there does.
		boolean result = (Boolean) isResult;
		if (result)
		{
			resultMessage.what = STATE_INVOKE_SUCCESS;
			resultMessage.obj = responseData;
		} else
			resultMessage.what = STATE_INVOKE_FAILED;
		handler.sendMessage(resultMessage);

	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		Message resultMessage = new Message();
		resultMessage.what = STATE_INVOKE_BEGINNING;
		handler.sendMessage(resultMessage);
	}
}
