/*
 * Fetches merchant details for a MerchantDetailData request in the background and reports to a
 * Handler: STATE_INVOKE_BEGINNING (3), then STATE_INVOKE_SUCCESS (1) with the parsed detail in
 * msg.obj, or STATE_INVOKE_FAILED (2). responseData is declared as BaseData, but on success it
 * always holds the MerchantDetail returned by merchantDetailPase.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.entities.MerchantDetail;
import com.dallario.ug.client.entities.MerchantDetailData;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;

public class AsyncMerchantDetailTask extends BaseAsyncTask
{

	public static final int STATE_INVOKE_SUCCESS = 1;
	public static final int STATE_INVOKE_FAILED = 2;

	protected MerchantDetailData requestData = null;
	protected BaseData responseData = null;
	protected Handler handler = null;
	private final SystemService mSystemService;

	public AsyncMerchantDetailTask(Handler handler)
	{
		this.handler = handler;
		mSystemService = new SystemService();
	}

	public static final int STATE_INVOKE_BEGINNING = 3;

	@Override
	protected Boolean doInBackground(Object... param)
	{
		requestData = (MerchantDetailData) param[0];

		try
		{
			String result = mSystemService.getMerchantByID(requestData);
			OperateParse parse = new OperateParse();
			MerchantDetail merchantDetail = parse.merchantDetailPase(result);
			// A null parse and any exception both report FAILED. The request object stays in
			// requestData even when the call fails.
			if (merchantDetail == null)
				return false;
			responseData = merchantDetail;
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
		// The Boolean from doInBackground alone chooses between SUCCESS and FAILED. obj is
		// attached only on success.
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
