/*
 * Fetches push messages for a PushMessage request, parses them with MarkParse into NMessage rows
 * and stores them through DBUtil.insertMsgData, then notifies a Handler. Any exception on the way
 * makes the result false.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.db.DBUtil;
import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.entities.NMessage;
import com.dallario.ug.client.entities.PushMessage;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;

import java.util.List;

/**
 * 推送消息获取类
 */
public class PushMsgAsyncTask extends AsyncTask<BaseData, Void, Boolean> {
	public static final int PUSH_OK = 1;
	private final SystemService mSystemService;

	public PushMsgAsyncTask(android.os.Handler handler) {
		super();
		this.handler = handler;
		this.mSystemService = new SystemService();
	}

	protected PushMessage requestData = null;
	protected BaseData responseData = null;

	private Handler handler = null;
	@Override
	protected Boolean doInBackground(BaseData... param) {
		this.requestData = (PushMessage) param[0];

		try {
			String result=mSystemService.getMsgInfo(this.requestData);
			OperateParse parse = new OperateParse();	
			List<NMessage> data=parse.MarkParse(result, this.requestData);
			// A null parse result stores nothing, yet the fetch still counts as a success.
			if(data!=null){
				DBUtil.insertMsgData(data);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Message resultMessage = new Message();
		
		// On failure a message is still sent, with what left at its default of 0, so receivers
		// tell the outcomes apart by what alone.
		if (result) {
			resultMessage.what = PUSH_OK;
		} 
		handler.sendMessage(resultMessage);
		
	}
}
