/*
 * Changes a user's password off the main thread and reports progress to the caller's Handler
 * through the STATE_INVOKE_* codes. onPreExecute posts the begin code, doInBackground takes the
 * request and calls modifyUserInf, and onPostExecute turns the Boolean into either an OK message
 * carrying a User or an error message. When the server reports an invalid session,
 * checkUserAccount logs in again with the saved preferences and sets isNeedFetchNewSession. That
 * flag stops onPostExecute from sending its own result, and loginHandler then retries the change
 * on a new thread and sends the outcome itself.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.entities.ModifyUserPwd;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;
import com.dallario.ug.client.utilities.SystemUtil;

public class AsyncModifyPwd extends BaseAsyncTask{
	public AsyncModifyPwd(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
		mSystemService = new SystemService();
	}

	private final SystemService mSystemService;

	/**
	 *  状态:开始调用
	 */	
	public static final int STATE_INVOKE_BEGINNING = 1;

	/**
	 * 状态:错误
	 */
	public static final int STATE_INVOKE_ERROR = 2;

	/**
	 * 状态:修改密码成功
	 */	
	public static final int STATE_INVOKE_PWD_OK = 4;
	/**
	 * session失效标识
	 */
	private static final int SESSION_INVALID = -2;
	/**
	 * 请求数据
	 */
	protected ModifyUserPwd requestData = null;

	/**
	 * 应答数据
	 */
	protected BaseData responseData = null;

	/**
	 * 主线程响应的handler
	 */
	protected Handler handler = null;
	
	private Context context;
	private boolean bResult=false;
	
	/**
	 * 重新获得session时判断
	 */
	private boolean isNeedFetchNewSession = false;

	@Override
	protected Boolean doInBackground(Object... param) {
		// param[0] must be a ModifyUserPwd; any other type throws ClassCastException here, outside
		// the try in modifyUserInf.
		requestData=(ModifyUserPwd)param[0];
		return modifyUserInf();
		
	}
	/**
	 * Maps the code from ModifyInfParse to a result. A code of 0 builds the User reply and returns
	 * true, -1 returns false, and -2 (SESSION_INVALID) starts a re-login and returns false. Any
	 * other code also returns true but leaves responseData as it was, which is null on a first
	 * run. Any exception from the service or the parser gives false.
	 */
	private Boolean modifyUserInf(){
		try {
			String result = mSystemService.ModifyPassword(requestData);
			OperateParse parse =new OperateParse();
			int resultCode = parse.ModifyInfParse(result);
			User userInf = new User();
			if (resultCode == 0) {
				// The reply echoes the new password, session and user id from the request, because
				// the server answer is only parsed for a code.
				userInf.password = requestData.getNewPwd();
				userInf.sessionID=requestData.getSessionID();
				userInf.userID=requestData.getUserID();
				userInf.sessionID=requestData.getSessionID();
				responseData=userInf;
			}
			if(resultCode == -1){
				return false;
			}else if (resultCode == SESSION_INVALID) {
				// Runs on the worker thread. A login task starts only when the saved name and
				// password are both non-empty; otherwise the flag stays false and the caller gets
				// the plain error.
				checkUserAccount();
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
		
		
	}
	


	@Override
	protected void onPostExecute(Object isResult) {
		super.onPostExecute(isResult);
		Message resultMessage = new Message();
		boolean result = ((Boolean) isResult).booleanValue();

		if (result) {
			resultMessage.what = STATE_INVOKE_PWD_OK;
			resultMessage.obj = responseData;

		} else {
			resultMessage.what = STATE_INVOKE_ERROR;
		} 
		// 已重新登录时，结果由重试发出
		if (!isNeedFetchNewSession) {
			handler.sendMessage(resultMessage);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		Message m = new Message();
		m.what = STATE_INVOKE_BEGINNING;
		// Sent before doInBackground runs, so the caller always sees STATE_INVOKE_BEGINNING first.
		handler.sendMessage(m);
	}
	
	
	/**
	 * 查询数据库是否存在有效登录，如果有，使用此登录信息进行登录(获取session)
	 */
	private void checkUserAccount() {
		// 如果登录会话session为-1，从数据库中获取用户登录信息
		String loginName = SystemUtil.getPreferenceData(context,
				"LOGINNAME", "");
		String passWord = SystemUtil.getPreferenceData(context,
				"PASSWORD", "");
		String udid = SystemUtil.getPreferenceData(context,
				"UDID", "-1");
		// The saved UDID, or "-1" when none is stored, goes into the application singleton before
		// the login request is built.
		UgApplication.getInstance().setUdid(udid);
		String user_id=SystemUtil.getPreferenceData(context,
				"user_id", " ");
		String channel_id=SystemUtil.getPreferenceData(context,
				"channel_id", "");


		if (!loginName.equals("") && !passWord.equals("")) {
			// Set before the login task starts, so onPostExecute, which runs after this method
			// returns, skips its error message.
			isNeedFetchNewSession = true;
			UserData loginData = new UserData();
			loginData.setUserAccount(loginName);
			loginData.setUserPswd(passWord);
			loginData.setUdid(udid);
			loginData.setChannel_id(channel_id);
			loginData.setUser_id(user_id);

			AsyncLoginTask task = new AsyncLoginTask(loginHandler);
			task.execute(loginData);

		}
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that builds this task. Both login error codes are passed on as STATE_INVOKE_ERROR, and a
	 * successful login retries the change.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case AsyncLoginTask.LOGIN_NAME_ERROR:
			case AsyncLoginTask.STATE_INVOKE_ERROR:// 登录时发生错误

				Message errorMessage = new Message();
				errorMessage.what = AsyncModifyPwd.STATE_INVOKE_ERROR;
				handler.sendMessage(errorMessage);
				break;
				
				

			case AsyncLoginTask.STATE_INVOKE_OK:// 登录成功
				// 重新获取到了session之后，使用新的session继续进行修改操作

				Thread thread = new Thread() {
					@Override
					public void run() {
						super.run();

						// Copies the session from the application's current user into the same
						// request object, then runs modifyUserInf again. If that call also gets
						// SESSION_INVALID, it starts another login round.
						String session = UgApplication.getInstance().getUserInf().sessionID;
						requestData.setSessionID(session);
						bResult = modifyUserInf();

						Message resultMessage = new Message();
						if (bResult) {
							resultMessage.what = STATE_INVOKE_PWD_OK;
							resultMessage.obj = responseData;
						} else {
							resultMessage.what = STATE_INVOKE_ERROR;
						}
						handler.sendMessage(resultMessage);
					}
				};

				thread.start();
				// Cleared once the retry thread is started; that thread sends its own OK or error
				// message.
				isNeedFetchNewSession = false;
				
				break;

			default:

				break;
			}
		}

	};

}
