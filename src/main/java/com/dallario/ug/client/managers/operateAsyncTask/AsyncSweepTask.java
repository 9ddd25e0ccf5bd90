/*
 * Sends a scanned content string with a user id to the server off the main thread and passes the
 * parsed reply to the caller's Handler. Its codes are 4 for begin, 5 for error and 6 for OK, which
 * differ from the numbers the other tasks here use.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;

public class AsyncSweepTask extends AsyncTask<String,Integer,Boolean> {
	public AsyncSweepTask(Handler handler) {
		this.handler = handler;
		mSystemService = new SystemService();
	}

	private final SystemService mSystemService;
	/**
	 * 状态:完成
	 */	
	public static final int STATE_INVOKE_OK = 6;


	/**
	 * 状态:失败
	 */
	public static final int STATE_INVOKE_ERROR = 5;
	/**
	 *  状态:开始调用
	 */	
	public static final int STATE_INVOKE_BEGINNING = 4;


	/**
	 * 主线程响应的handler
	 */
	protected Handler handler = null;
	private String userID = null;
	private String content = null;
	private String captureResult = null;
	
	@Override
	protected Boolean doInBackground(String... param) {
		
		// Expects exactly two strings, the user id and then the content; fewer than two throws
		// before the try.
		userID = param[0];
		content = param[1];
		try {
			String result = mSystemService.getSweepInfo(userID,content);
			
			System.out.println(result);
			OperateParse parse =new OperateParse();
			// If getSweepInfo or SweepParse throws, this assignment never happens, so
			// captureResult stays null.
			captureResult = parse.SweepParse(result);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Message resultMessage = new Message();
		if(result){
			resultMessage.what = STATE_INVOKE_OK;
			resultMessage.obj = captureResult;
			
		}else {
			resultMessage.what = STATE_INVOKE_ERROR;
			// On the error path captureResult is still null for a fresh task, so the receiver gets
			// a null obj.
			resultMessage.obj = captureResult;
			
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
