/*
 * Loads a merchant's goods list in the background, parses the reply with hotListParse, and reports
 * to a Handler. It first sends a start message whose what is left at 0 rather than a BEGINNING
 * constant. It then sends STATE_INVOKE_SUCCESS (11) with the List<Goods> in msg.obj, or
 * STATE_INVOKE_FAILED (22).
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.entities.Goods;
import com.dallario.ug.client.entities.MerGoodsData;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;

import java.util.List;

public class AsyncMerGoodsTask extends AsyncTask<BaseData, Integer, Boolean>
{

	protected MerGoodsData requestData = null;
	protected List<Goods> responseData = null;

	protected Handler handler = null;
	private final SystemService mSystemService;

	public AsyncMerGoodsTask(Handler mhandler)
	{
		handler = mhandler;
		mSystemService = new SystemService();
	}

	public static final int STATE_INVOKE_SUCCESS = 11;
	public static final int STATE_INVOKE_FAILED = 22;

	@Override
	protected void onPreExecute()
	{
		// async state begin
		Message resultMessage = new Message();
		// what is still 0 here, so a receiver that switches on this task's codes must treat 0 as
		// the start signal. It is sent before super.onPreExecute runs.
		handler.sendMessage(resultMessage);
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(BaseData... params)
	{
		requestData = (MerGoodsData) params[0];
		try
		{
			String result = mSystemService.getMerchantGoods(requestData);
			OperateParse parse = new OperateParse();
			List<Goods> goods = parse.hotListParse(result);
			// A null parse result and any exception both map to FAILED, and responseData then
			// stays null.
			if (goods == null)
				return false;
			responseData = goods;

		} catch (Exception e)
		{
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
		Message resultMessage = new Message();
		if (result)
		{
			resultMessage.what = STATE_INVOKE_SUCCESS;
			resultMessage.obj = responseData;
		} else
		{
			resultMessage.what = STATE_INVOKE_FAILED;
		}
		handler.sendMessage(resultMessage);
	}

}
