/*
 * Sends a share request for one goods ID on a background thread. The service call's return value
 * is not read, and the task always completes with null.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.AsyncTask;
import android.os.Handler;

import com.dallario.ug.client.service.SystemService;

public class AsyncGoodsShareTask extends AsyncTask<String, Void, Integer>
{
	protected Handler handler = null;
	String goodsID;

	public AsyncGoodsShareTask(Handler handler)
	{
		this.handler = handler;
		mSystemService = new SystemService();
	}

	private final SystemService mSystemService;

	@Override
	protected Integer doInBackground(String... params)
	{
		goodsID = params[0];
		mSystemService.shareGoods(goodsID);
		return null;
	}

}
