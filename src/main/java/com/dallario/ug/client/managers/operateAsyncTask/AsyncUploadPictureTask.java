/*
 * Uploads a new profile picture in the background and reports the outcome to a Handler.
 * doInBackground takes a ModifyUserInf whose head image is a local image URI. It decodes that
 * image, rounds its corners, uploads it over FTP and sends the returned server URL in a
 * modify-info request. onPreExecute posts STATE_INVOKE_BEGINNING, and onPostExecute posts either
 * STATE_INVOKE_HEADIMAGE with a User or STATE_INVOKE_ERROR. When the server reports an invalid
 * session, checkUserAccount may start AsyncLoginTask, whose replies reach loginHandler; that
 * handler reruns the upload on a new thread and sends the result itself, while
 * isNeedFetchNewSession keeps onPostExecute silent.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.entities.ModifyUserInf;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.managers.operateParse.OperateParse;
import com.dallario.ug.client.service.SystemService;
import com.dallario.ug.client.utilities.FtpUtil;
import com.dallario.ug.client.utilities.ImageUtil;
import com.dallario.ug.client.utilities.SystemUtil;

import java.io.InputStream;

/**
 * 头像修改类
 */
public class AsyncUploadPictureTask extends BaseAsyncTask {
	public static final int STATE_INVOKE_HEADIMAGE = 4;
	private FtpUtil ftpUtil = null;
	/**
	 * Reply code from ModifyInfParse that marks an expired session and leads to a re-login.
	 */
	private static final int SESSION_INVALID = -2;

	public AsyncUploadPictureTask(android.os.Handler handler, Context context) {
		super();
		this.handler = handler;
		this.context = context;
		ftpUtil=new FtpUtil();
		mSystemService = new SystemService();
	}

	protected Handler handler = null;

	protected ModifyUserInf requestData = new ModifyUserInf();

	private BaseData responseData = null;
	private boolean bResult = false;
	private Context context;

	@Override
	protected Boolean doInBackground(Object... param) {
		// The first argument must be a ModifyUserInf; its own context, not the task's, is used to
		// decode the image.
		this.requestData = (ModifyUserInf) param[0];
		return modifyUserInf();
	}// 耗时方法在该方法中进行

	private final SystemService mSystemService;
	private boolean isNeedFetchNewSession = false;

	/**
	 * Shared by the first attempt and the post-login retry. Returns false on a null stream, an
	 * empty or null upload URL, a -1 or -2 reply code, or any exception. Every other reply code
	 * returns true, but only code 0 fills responseData, so another code gives a success message
	 * whose obj is null.
	 */
	private Boolean modifyUserInf() {
		String imageUrl = this.requestData.getHeadImage();
		try {
			Uri imageUri = Uri.parse(imageUrl);
			Bitmap bm = ImageUtil.decodeImageUriAsBitmap(
					this.requestData.getContext(), imageUri);// bitmap
			bm = ImageUtil.toRoundCorner(bm, 10);
			InputStream photoStream = ImageUtil.Bitmap2IS(bm);// 转为输入流
			if(photoStream==null){
				return false;
			}else{
				String headImageUrl=ftpUtil.uploadInp(photoStream,".jpg");//服务器上的头像url
				if (headImageUrl != null && headImageUrl.length() > 0) {
					// From here the request holds the server URL, so ModifyCustomInfo sends it and
					// code 0 copies it into the User.
					this.requestData.setHeadImage(headImageUrl);
					String result = mSystemService
							.ModifyCustomInfo(this.requestData);
					OperateParse parse = new OperateParse();
					int resultCode = parse.ModifyInfParse(result);
					if (resultCode == 0) {
						User userInf = new User();
						userInf.headImage = this.requestData.getHeadImage();
						this.responseData = userInf;
					}
					if (resultCode == -1) {
						return false;
					}
					// Returning false makes onPostExecute send STATE_INVOKE_ERROR, unless a login
					// starts: then its retry sends the one result message.
					if (resultCode == SESSION_INVALID) {
						// 重新登录后的重试要再次读取本地图片
						this.requestData.setHeadImage(imageUrl);
						checkUserAccount();
						return false;
					}
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Object isResult) {
		super.onPostExecute(isResult);
		Message resultMessage = new Message();
		boolean result = (Boolean) isResult;
		if (result) {
			resultMessage.what = STATE_INVOKE_HEADIMAGE;
			resultMessage.obj = this.responseData;
		} else {
			resultMessage.what = STATE_INVOKE_ERROR;
		}
		if (!this.isNeedFetchNewSession) {
			handler.sendMessage(resultMessage);
		}
	}

	public static final int STATE_INVOKE_BEGINNING = 1;
	public static final int STATE_INVOKE_ERROR = 2;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Message m = new Message();
		m.what = STATE_INVOKE_BEGINNING;
		handler.sendMessage(m);
	}

	/**
	 * Built with no Looper argument, so it handles messages on the thread that constructed this
	 * task; AsyncLoginTask reports its outcome here.
	 */
	private Handler loginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AsyncLoginTask.STATE_INVOKE_OK:
				// The retry uploads the image and makes the modify request, so it runs on a fresh
				// thread rather than on the handler's thread.
				new Thread() {
					@Override
					public void run() {
						super.run();
						// The successful login left its session ID on the application; it goes
						// into the request before the retry.
						String session = UgApplication.getInstance()
								.getUserInf().sessionID;
						AsyncUploadPictureTask.this.requestData
								.setSessionID(session);

						bResult = AsyncUploadPictureTask.this.modifyUserInf();

						// 重新登录后的上传结果在上传完成后再通知
						Message resultMessage = new Message();
						if (bResult) {
							resultMessage.what = STATE_INVOKE_HEADIMAGE;
							resultMessage.obj = AsyncUploadPictureTask.this.responseData;
						} else {
							resultMessage.what = STATE_INVOKE_ERROR;
						}
						AsyncUploadPictureTask.this.handler.sendMessage(resultMessage);
					}
				}.start();
				// Cleared as soon as the retry thread starts, without waiting for it to finish.
				AsyncUploadPictureTask.this.isNeedFetchNewSession = false;
				break;
			case AsyncLoginTask.LOGIN_NAME_ERROR:
			case AsyncLoginTask.STATE_INVOKE_ERROR:
				// A failed login ends the chain here; since onPostExecute stayed silent, this is
				// the caller's only result message.
				Message errorMessage = new Message();
				errorMessage.what = STATE_INVOKE_ERROR;
				AsyncUploadPictureTask.this.handler.sendMessage(errorMessage);
				break;
			}
		}

	};

	/**
	 * A login is only started when the stored name and password are non-empty; otherwise the error
	 * is reported at once. The UDID, default "-1", is set on the application either way.
	 */
	private void checkUserAccount() {
		String loginName = SystemUtil.getPreferenceData(this.context,
				"LOGINNAME", "");
		String passWord = SystemUtil.getPreferenceData(this.context,
				"PASSWORD", "");
		String udid = SystemUtil.getPreferenceData(this.context,
				"UDID", "-1");
		UgApplication.getInstance().setUdid(udid);

		// 获取用户ID和渠道ID
		String user_id = SystemUtil.getPreferenceData(context,
				"user_id", " ");
		String channel_id = SystemUtil.getPreferenceData(context,
				"channel_id", "");

		if (!loginName.equals("") && !passWord.equals("")) {
			// Set before the login starts so that onPostExecute, which runs once doInBackground
			// returns false, does not also post an error.
			this.isNeedFetchNewSession = true;
			UserData loginData = new UserData();
			loginData.setUserAccount(loginName);
			loginData.setUserPswd(passWord);
			loginData.setUdid(udid);
			// 将值存入loginData
			loginData.setChannel_id(channel_id);
			loginData.setUser_id(user_id);
			AsyncLoginTask task = new AsyncLoginTask(this.loginHandler);
			task.execute(loginData);
		}
	}
}
