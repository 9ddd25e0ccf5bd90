/*
 * Sends a request to follow a merchant in the background and reports the outcome to a Handler.
 * doInBackground turns the parsed reply into an internal code: -1 on failure or any exception, -5
 * when the merchant is already followed, and 0 for every other reply code. onPostExecute maps
 * these to STATE_ATTENTED_FAILED, STATE_ATTENTED_ALREADY or STATE_ATTENTED_SUCCESS and sends one
 * message.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.entities.AttentionData;
import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;

/**
 * 添加关注类
 */
public class AsyncUserAttentedTask extends AsyncTask<BaseData, Integer, Integer> {
	public static final int STATE_ATTENTED_SUCCESS = 4;
	public static final int STATE_ATTENTED_FAILED = 5;
	public static final int STATE_ATTENTED_ALREADY = 6;
	private static final int ATTENTION_FAILED = -1;
	private static final int ATTENTION_SUCCESS = 0;
	private static final int ALREADY_ATTENTION = -5;
	private final SystemService mSystemService;
	public AsyncUserAttentedTask(android.os.Handler handler) {
		super();
		this.handler = handler;
		this.mSystemService = new SystemService();
	}

	protected Handler handler = null;

	protected AttentionData requestData = null;

	@Override
	protected Integer doInBackground(BaseData... param) {
		this.requestData = (AttentionData)param[0];
		try {
			String result = mSystemService.AttentionMerchant(this.requestData);
			OperateParse parse = new OperateParse();
			// The reply string is parsed again for each comparison below; the result of this call
			// is not kept.
			parse.UserAttentionParse(result);
			if (parse.UserAttentionParse(result) == ATTENTION_FAILED) {
				return ATTENTION_FAILED;
			}
			if (parse.UserAttentionParse(result) == ALREADY_ATTENTION) {
				return ALREADY_ATTENTION;
			}
			return ATTENTION_SUCCESS;
		} catch (Exception e) {
			return ATTENTION_FAILED;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		Message resultMessage = new Message();
		
		// Unboxed comparison against the internal codes; the final else also covers the -1
		// returned after an exception.
		if (result == ATTENTION_SUCCESS) {
			resultMessage.what = STATE_ATTENTED_SUCCESS;
		} else if (result == ALREADY_ATTENTION) {
			resultMessage.what = STATE_ATTENTED_ALREADY;
		} else {
			resultMessage.what = STATE_ATTENTED_FAILED;
		}
		handler.sendMessage(resultMessage);
	}

}
