/*
 * Posts user feedback in the background and reports to a Handler: STATE_INVOKE_BEGINNING (3)
 * before the request, then STATE_INVOKE_SUCCESS (1) or STATE_INVOKE_FAILED (2). The outcome
 * depends on whether OperateParse.FeedBackParse accepts the service's reply.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.entities.FeedBackData;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;

public class AsyncFeedBackTask extends AsyncTask<BaseData, Integer, Boolean> {
	protected Handler handler = null;
	public static final int STATE_INVOKE_SUCCESS = 1;
	public static final int STATE_INVOKE_FAILED = 2;

	protected FeedBackData requestData = null;
	private final SystemService mSystemService;

	public AsyncFeedBackTask(Handler handler) {
		this.handler = handler;
		mSystemService = new SystemService();
	}

	public static final int STATE_INVOKE_BEGINNING = 3;

	@Override
	protected Boolean doInBackground(BaseData... param) {
		requestData = (FeedBackData) param[0];
		String result = mSystemService.userFeedback(requestData);
		OperateParse parse = new OperateParse();
		boolean isSuccessed = parse.FeedBackParse(result);
		if (!isSuccessed) {
			return false;
		}
		return true;

	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Message resultMessage = new Message();
		if (result) {
			resultMessage.what = STATE_INVOKE_SUCCESS;
		} else {
			resultMessage.what = STATE_INVOKE_FAILED;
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
