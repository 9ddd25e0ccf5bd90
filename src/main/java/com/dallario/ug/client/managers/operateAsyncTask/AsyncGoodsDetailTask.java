/*
 * Fetches one goods item by ID in the background and hands it to a Handler: STATE_INVOKE_BEGINNING
 * (3) first, then STATE_INVOKE_SUCCESS (1) with the parsed Goods in msg.obj, or
 * STATE_INVOKE_FAILED (2). doInBackground stores the parse result in responseData, and
 * onPostExecute reads it on the main thread, so that field carries the data between the two steps.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.entities.Goods;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;

import java.util.HashMap;
import java.util.Map;

public class AsyncGoodsDetailTask extends BaseAsyncTask
{
	public static final int STATE_INVOKE_SUCCESS = 1;
	public static final int STATE_INVOKE_FAILED = 2;
	private Map<String, Object> listMap = new HashMap<String, Object>();
	protected Goods responseData = null;
	protected Handler handler = null;
	private String goodsID;
	private final SystemService mSystemService;

	public AsyncGoodsDetailTask(Handler handler)
	{
		this.handler = handler;
		mSystemService = new SystemService();
	}

	public static final int STATE_INVOKE_BEGINNING = 3;

	@Override
	protected Boolean doInBackground(Object... param)
	{
		// The first argument must be a String ID. Any other type throws ClassCastException here,
		// before the try block and outside its catch.
		goodsID = (String) param[0];
		String result;
		try
		{
			result = mSystemService.getGoodsByID(goodsID);
			// The raw response is written to standard output before parsing.
			System.out.println(result);
			OperateParse parse = new OperateParse();
			Goods data = parse.goodsDetailPase(result);
			// A null parse result and any exception both report FAILED. responseData then
			// keeps whatever it held before.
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
