/*
 * Loads a list of Goods for a mall named by a String argument in the background and reports to a
 * Handler: STATE_INVOKE_BEGINNING (3), then STATE_INVOKE_SUCCESS (1) with the List<Goods> in
 * msg.obj, or STATE_INVOKE_FAILED (2). The list passes from doInBackground to onPostExecute
 * through responseData.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.entities.Goods;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;

import java.util.List;

public class AsyncMallDetailTask extends BaseAsyncTask
{

	public static final int STATE_INVOKE_SUCCESS = 1;
	public static final int STATE_INVOKE_FAILED = 2;

	protected String requestData = null;
	protected List<Goods> responseData = null;
	protected Handler handler = null;

	public AsyncMallDetailTask(Handler handler)
	{
		this.handler = handler;
		mSystemService = new SystemService();
	}

	public static final int STATE_INVOKE_BEGINNING = 3;
	private final SystemService mSystemService;

	@Override
	protected Boolean doInBackground(Object... param)
	{
		requestData = (String) param[0];
		try
		{
			String result = mSystemService.getMallDetailList(requestData);
			OperateParse parse = new OperateParse();
			List<Goods> data = parse.MallDetailParse(result);
			// A null parse result and an exception are both reported as FAILED. An empty list is
			// not null, so it still reports SUCCESS with no items.
			if (data == null)
				return false;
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
		boolean result = (Boolean) isResult;
		if (result)
		{
			resultMessage.what = STATE_INVOKE_SUCCESS;
			// msg.obj holds the same list instance the task keeps in responseData.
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
