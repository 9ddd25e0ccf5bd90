/*
 * Watches connectivity broadcasts and, once the network is back while the user is logged out, logs
 * in again with the credentials kept in preferences. onCreate registers the receiver and onDestroy
 * unregisters it. The receiver acts only while the application's pushMessageListener list is
 * non-empty. A login starts on a new thread after a 20 s wait and runs through AsyncLoginTask;
 * loginHandler then writes the outcome into UgApplication's isLoginFlag and user info.
 */
package com.dallario.ug.client.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncLoginTask;
import com.dallario.ug.client.utilities.SystemUtil;

public class NetworkStateService extends Service {
	private NetworkInfo mNetworkInfo;
	private ConnectivityManager mConnectivityManager;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.i("NetwrokState changed :", "网络状态改变");
				mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
				
				// With no listeners the change is ignored entirely and not even logged.
				if(UgApplication.getInstance().pushMessageListener.size() == 0){//主页中没有添加监听
				} else {
					if(mNetworkInfo != null && mNetworkInfo.isAvailable()){
						// Each availability broadcast while logged out starts its own delayed
						// thread, so several quick changes can start several login attempts.
						if(!UgApplication.getInstance().isLoginFlag){
							new Thread(){
								public void run() {
									super.run();
										try {
											// Waits 20000 ms before reading preferences and
											// logging in; an interrupt during the wait skips the
											// login.
											Thread.sleep(1000*20);
											checkUserAccount(context);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
								};
							}.start();
						}
						String nameStr = mNetworkInfo.getTypeName();
						// Any type name other than "WIFI" is logged as 2G/3G.
						if(nameStr.equals("WIFI")){
							Log.i("Networkstate is :",nameStr);
						} else {
							Log.i("Networkstate is :","当前网络为2G/3G");
						}
					} else {
						Log.i("NetworkState changed : ","当前网络不可用");
					}
				}
				
			}
		}
	};
	@Override
	public void onCreate() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}
	
	private void checkUserAccount(Context context){
		String loginName = SystemUtil.getPreferenceData(context, "LOGINNAME", "");
		String passWord = SystemUtil.getPreferenceData(context, "PASSWORD", "");
		
		String udid = SystemUtil.getPreferenceData(context, "UDID", "-1");
		UgApplication.getInstance().setUdid(udid);
		
		String user_id = SystemUtil.getPreferenceData(context, "user_id", " ");
		String channel_id = SystemUtil.getPreferenceData(context, "channel_id", "");
		// A login is attempted only when both the stored name and password are non-empty; the UDID
		// is passed to UgApplication either way.
		if(!loginName.equals("") && !passWord.equals("")){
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
	 * Built as a field while the service is constructed on the main thread, so the task's result
	 * messages are handled on the main looper.
	 */
	private android.os.Handler loginHandler = new android.os.Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// A failed login only clears the flag, so the next connectivity change while listeners
			// exist tries again.
			case AsyncLoginTask.STATE_INVOKE_ERROR: // 登录失败
				UgApplication.getInstance().isLoginFlag = false;
				break;
			case AsyncLoginTask.STATE_INVOKE_OK: // 登录成功
				UgApplication.getInstance().isLoginFlag = true;
				UgApplication.getInstance().setUserInf((User) msg.obj, 1);
				break;
			}
		}
	};

}
