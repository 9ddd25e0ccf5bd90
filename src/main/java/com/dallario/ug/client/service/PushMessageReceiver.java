/*
 * Handles push-service broadcasts of three kinds: pushed messages, bind results and notification
 * clicks. A pushed message is parsed from JSON and filtered by the NOTIFYON switch, the hour
 * window and a database check on its serviceID. It is then handed to PushMsgAsyncTask and its ID
 * is recorded. On PUSH_OK, pushHandler either posts a system notification or, when the home screen
 * has listeners, broadcasts ATTENTION_NOTIFY_NEW. A bind result stores channel_id and user_id in
 * preferences for the login code, or restarts the push service after 3 s on error.
 */
package com.dallario.ug.client.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.db.DBUtil;
import com.dallario.ug.client.entities.BaseData;
import com.dallario.ug.client.entities.PushMessage;
import com.dallario.ug.client.managers.operateAsyncTask.PushMsgAsyncTask;
import com.dallario.ug.client.ui.MerDetailActivity;
import com.dallario.ug.client.ui.R;
import com.dallario.ug.client.ui.RecommendActivity;
import com.dallario.ug.client.utilities.PushUtil;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.UGContants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动作定义：

 * com.baidu.android.pushservice.action.RECEIVE

 * com.baidu.android.pushservice.action.REGISTER_STATUS

 * com.baidu.android.pushservice.action.SDK_STATUS_CHANGED

 * com.baidu.android.pushservice.action.BIND_STATUS

 * com.baidu.android.pushservice.action.UNBIND_STATUS

 * com.baidu.android.pushservice.action.CONNECT_STATUS

 * com.baidu.android.pushservice.action.MESSAGE
*/
@SuppressLint("SimpleDateFormat")
public class PushMessageReceiver extends BroadcastReceiver {
  
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	/**
	 * Set in onReceive and read later by pushHandler, so the handler works on the latest
	 * broadcast's context and message.
	 */
	private Context context;
	private PushMessage data;
	private boolean isMsgExistsID;


	@Override
	public void onReceive(final Context context, Intent intent) {
		this.context = context;
		/*接收到的消息内容*/
		String message = intent.getExtras().getString("message_string");
		data = parseMessage(message);
		boolean notifyChecked = SystemUtil.getPreferenceData(context, "NOTIFYON", true);
		String notifyStartTime = SystemUtil.getPreferenceData(context, "NOTIFYSTARTTIME", "8");
		String notifyEndTime = SystemUtil.getPreferenceData(context, "NOTIFYENDTIME", "18");
		if(data != null){
			isMsgExistsID = DBUtil.isMsgExists(data.getServiceID());
		}
		// 通知开关和时段只管推送消息；绑定结果和通知点击照常处理
		if(!intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")
				|| notifyChecked && isInNotifyPeriod(notifyStartTime, notifyEndTime) && !isMsgExistsID){
			if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
				PushMsgAsyncTask task = new PushMsgAsyncTask(pushHandler);
				task.execute(new BaseData[]{data});
				
				// Storing the ID here makes a later broadcast with the same serviceID fail the
				// check above.
				DBUtil.insertMsgId(data.getServiceID());
				
			} else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
				// A missing error_msg extra reads as 0, which parseContent treats as a successful
				// bind.
				int errorCode = intent.getIntExtra("error_msg", 0);
				String content = "";
				if (intent.getByteArrayExtra("content") != null) {
					content = new String(intent.getByteArrayExtra("content"));
				}
				parseContent(context, errorCode, content);
			} else if(intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")){
				Log.d(TAG, "intent=" + intent.toUri(0));
				Log.d(TAG, "EXTRA_EXTRA = "+intent.getStringExtra("extra_extra_custom_content"));
				Intent aIntent = new Intent(context, MerDetailActivity.class);
				aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The activity opens only when the custom content parses as JSON; a missing merID
				// key becomes an empty string through optString.
				String customContent = intent.getExtras().getString("extra_extra_custom_content");
				if(customContent != null){
					try {
						JSONObject jsonObject = new JSONObject(customContent);
						String merID = jsonObject.optString("merID");
						aIntent.putExtra("merID", merID);
						context.startActivity(aIntent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Returns null only for a null string; on a JSON error the partly filled message is still
	 * returned, e.g. with title and description set when custom_content is missing.
	 */
	private PushMessage parseMessage(String msgStr) {
		PushMessage msg = null;
		if(msgStr != null){
			msg = new PushMessage();
			try {
				JSONObject object = new JSONObject(msgStr);
				msg.setTitle(object.optString("title", ""));
				msg.setDescription(object.optString("description", ""));
				JSONObject json = object.getJSONObject("custom_content");
				msg.setServiceID(json.optString("serviceID",""));
				msg.setSendTime(json.optString("sendTime", ""));
				msg.setType(json.optInt("serviceType", 0));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		 
		return msg;
	}

	private void parseContent(final Context context, int errorCode, String content) {

		if (0 == errorCode) {
			String app_id = "";
			String channel_id = "";
			String user_id = "";
			try {
				JSONObject jsonContent = new JSONObject(content);
				JSONObject params = jsonContent
						.getJSONObject("response_params");
				app_id = params.optString("appid", "");
				channel_id = params.optString("channel_id", "");
				user_id = params.optString("user_id", "");
			} catch (JSONException e) {
				Log.e(TAG, "Parse bind json infos error: " + e);
			}
			// After a parse error the empty defaults are still written, replacing any values
			// stored before.
			SystemUtil.setPreferenceStringData(context, "app_id", app_id);
			SystemUtil.setPreferenceStringData(context, "channel_id", channel_id);
			SystemUtil.setPreferenceStringData(context, "user_id", user_id);
		} else {
			// A non-zero code restarts push work once after 3000 ms, using the key that
			// PushUtil.getMetaValue reads for baidu_push_api_key.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// 重新启动推送服务
					PushManager
							.startWork(
									context,
									0,
									PushUtil.getMetaValue(context,
											"baidu_push_api_key"));
				}
			}, 3 * 1000);
		}

	}

	private Handler pushHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PushMsgAsyncTask.PUSH_OK:
				// Marks messages as unread before deciding how to announce the new one.
				SystemUtil.setPreferenceBooleanData(context, "isRead", false);
				// With no home-screen listener a system notification is shown; otherwise the app
				// is told by broadcast and no notification appears.
				if(UgApplication.getInstance().pushMessageListener.size() == 0){//主页中没有添加监听
					showCustomNotification(context,data);
				} else {
					Intent mIntent = new Intent(UGContants.ATTENTION_NOTIFY_NEW);
					context.sendBroadcast(mIntent); 
				}
				break;
			}
		}
	};
	
	private void showCustomNotification(Context context,PushMessage data) {
	    NotificationManager notificationManager = (NotificationManager) context
	            .getSystemService(Context.NOTIFICATION_SERVICE);
	 
	    Notification notification = new Notification();
	 
	    // 设置属性值
	    notification.icon = R.drawable.push_logo;
	    notification.tickerText = data.getDescription();
	    notification.when = System.currentTimeMillis();
	    notification.defaults = Notification.DEFAULT_SOUND;
	    notification.defaults |= Notification.DEFAULT_VIBRATE;
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	 
	 
	    // 设置事件信息
	    Intent intent = new Intent(context, RecommendActivity.class).putExtra("isPush", 0);
	    PendingIntent pi = PendingIntent.getActivity(context, 0,intent, 0);
	    notification.setLatestEventInfo(context, data.getTitle(),data.getDescription(), pi);
	 
	    // The ID and request code are fixed, so each new push replaces the previous notification
	    // instead of adding another.
	    notificationManager.notify(0, notification);
	}

	@SuppressLint("SimpleDateFormat")
	public static boolean isInNotifyPeriod(String beginTime, String endTime) {
		boolean flag = false;
		SimpleDateFormat dayFormat = null;   
		SimpleDateFormat dateTimeFormat = null;  
		String ymd = null;
		String beginText = null;
		String endText = null;
		try {
			dayFormat = new SimpleDateFormat("yyyy-MM-dd");   
			dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date currentTime = new Date();  
				ymd = dayFormat.format(currentTime);  
				beginText = ymd + " " + beginTime + ":00:00";
				endText = ymd + " " + endTime + ":00:00";
				Date beginDate = dateTimeFormat.parse(beginText); 
				Date endDate = dateTimeFormat.parse(endText);
				Long now = currentTime.getTime();
				Long begin = beginDate.getTime();
				Long end = endDate.getTime();
				// A begin hour not below the end hour means the window crosses midnight. For "22"
				// and "6" the end moves to tomorrow 06:00; at 02:00, which is before today's
				// 22:00, both bounds move back a day, giving yesterday 22:00 to today 06:00. Equal
				// hours give a full day.
				if(Integer.parseInt(beginTime) >= Integer.parseInt(endTime)){
					end = end + DateUtils.DAY_IN_MILLIS;
					if(now < begin){// 零点后仍在前一天开始的时段内
						begin = begin - DateUtils.DAY_IN_MILLIS;
						end = end - DateUtils.DAY_IN_MILLIS;
					}
				}
				// Both bounds are exclusive, so the exact starting and ending instants count as
				// outside.
				if(now < end && now > begin){  
					flag = true;
				} else {
					flag = false;
				} 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return flag;
	}

}
