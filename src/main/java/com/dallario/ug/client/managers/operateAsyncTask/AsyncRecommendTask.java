/*
 * Loads the data for the recommendation screen off the main thread: one request for the pager
 * items and one for the recommendation list, made one after the other through SystemService. Each
 * reply is parsed by OperateParse, and both results go into one map, which onPostExecute sends
 * with STATE_INVOKE_SUCCESS. Any exception sends STATE_INVOKE_FAILED with no object. The receiver
 * reads the map keys "viewPageData" and "recListData".
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.entities.RecRequestData;
import com.dallario.ug.client.entities.RecommendData;
import com.dallario.ug.client.entities.RecommendViewPager;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncRecommendTask extends AsyncTask<BaseData,Integer,Boolean>  {
	public AsyncRecommendTask(Handler handler) {
		this.handler = handler;
		mSystemService = new SystemService();
	}

	private final SystemService mSystemService;
	/**
	 * 状态:请求推荐成功
	 */	
	public static final int STATE_INVOKE_SUCCESS = 1;


	/**
	 * 状态:请求推荐失败
	 */
	public static final int STATE_INVOKE_FAILED = 2;
	/**
	 *  状态:开始调用
	 */	
	public static final int STATE_INVOKE_BEGINNING = 3;


	/**
	 * 主线程响应的handler
	 */
	protected Handler handler = null;
	/**
	 * One map per task instance; on success the same map object is handed to the receiver as
	 * Message.obj.
	 */
	private Map<String, Object> listMap=new HashMap<String,Object>();
	
	private RecRequestData requestData = null;
	protected RecommendViewPager viewpagerResponseData = null;


	

	@Override
	protected Boolean doInBackground(BaseData... data) {
		
		// Only the first parameter is used, and it must be a RecRequestData.
		requestData = (RecRequestData) data[0];
		try {
			// Both requests run before any parsing, so an exception from either request or either
			// parse fails the whole task.
			String resultview = mSystemService.getRecommendView(requestData);
			String resultlist = mSystemService.getRecommendList(requestData);			
			OperateParse parse =new OperateParse();
			List<RecommendViewPager> viewPage_Data = parse.RecommendViewParse(resultview);
			RecommendData recList_Data = parse.RecommendParse(resultlist);
			if(viewPage_Data==null){
				listMap.put("viewPageData", "");
			}
			if(recList_Data==null){
				listMap.put("recListData", "");
			}				
			// "recListData" holds a RecommendData and "viewPageData" holds a List of
			// RecommendViewPager.
			listMap.put("recListData", recList_Data);
			listMap.put("viewPageData", viewPage_Data);
			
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
			resultMessage.what = STATE_INVOKE_SUCCESS;
			resultMessage.obj = listMap;
			
		}else {
			resultMessage.what = STATE_INVOKE_FAILED;	
		}
		// Exactly one result message is sent per run, on the main thread.
		handler.sendMessage(resultMessage);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		Message resultMessage = new Message();
		resultMessage.what = STATE_INVOKE_BEGINNING;
		handler.sendMessage(resultMessage);
	}
	
	

}
