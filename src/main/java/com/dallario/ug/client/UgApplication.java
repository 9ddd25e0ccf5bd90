/*
 * Holds process-wide state for the client and sets up shared services at startup. onCreate
 * publishes the singleton, starts the Baidu map manager, configures the global ImageLoader, opens
 * the database into the static mDb that the DAOs use to check for tables, and records the device
 * id. Screens read and write the login, home and notification flags, the current user and the
 * location data on this instance. recordUsedCount picks the first screen from a launch counter
 * kept in SharedPreferences.
 */
package com.dallario.ug.client;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.entities.BLocationData;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.ui.GuideAcitivity;
import com.dallario.ug.client.ui.StartpageAcitivity;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class UgApplication extends Application {
	/**
	 * Set in onCreate; getInstance returns null until the framework has created the application.
	 */
	private static UgApplication mInstance = null;		// 程序实体对象

	/**
	 * Static so DAO classes can call tabIsExist on it without a context; it stays null until
	 * onCreate has run.
	 */
	public static UgDatabase mDb; 						// DB

	public static final String DESCRIPTOR = "com.umeng.share";

	public Vibrator mVibrator01;

	public List<String> pushMessageListener = new ArrayList<String>(); // 推送消息接收监听器列表

	public static final String strKey = "YOUR_BAIDU_MAP_KEY"; // 百度地图签名密钥
	public static String ip; 										// IP地址
	public static int port; 										// 端口号
	public static String service;

	private BLocationData locationData = null; 						//定位信息
	private User userInf = null; 									//用户信息
	/**
	 * Public and also written through setLoginFlag; there is no getter, so readers use the field
	 * directly.
	 */
	public boolean isLoginFlag = false; 							//是否登录成功
	private boolean isHomeFlag = false; 							//回到首页flag
	private boolean isNotify = false; 								//通知用

	/**
	 * 得到回到首页flag
	 */
	public boolean isHomeFlag() {
		return isHomeFlag;
	}

	/**
	 * 创建回到首页flag
	 */
	public void setHomeFlag(boolean isHomeFlag) {
		this.isHomeFlag = isHomeFlag;
	}

	/**
	 * 创建登录成功flag
	 */
	public void setLoginFlag(boolean isLoginFlag) {
		this.isLoginFlag = isLoginFlag;
	}

	/**
	 * 得到通知用的flag
	 */
	public boolean getNotify() {
		return this.isNotify;
	}

	/**
	 * 设置通知用的flag
	 */
	public void setNotify(boolean isNotify) {
		this.isNotify = isNotify;
	}

	public BMapManager mBMapManager = null; 						//百度
	/**
	 * Starts true and is only ever cleared, by MyGeneralListener when the map SDK reports a
	 * permission error; nothing here sets it back to true.
	 */
	public boolean m_bKeyRight = true; 								// 百度授权检测

	private String udid; 											//设备编号

	private SharedPreferences sharedPreferences; 					// 保存用户登陆量的sp

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else because the failure toast in initEngineManager and the
		// setUdid call below both go through the singleton.
		mInstance = this;

		//百度地图初始化
		initEngineManager(this);

		//ImageLoader对象初始化
		initImageLoader(getApplicationContext());

		// Must be set before any DAO runs, since every DAO insert and lookup first checks its
		// table through mDb.
		mDb = UgDatabase.getInstance(getApplicationContext()); 		//数据库
		mDb.getDb(true);

		// 设备编号
		setUdid(SystemUtil.getDeviceID(mInstance));
	}

	/**
	 *  百度地图初始化
	 */
	public void initEngineManager(Context context) {
		
		// Reuses an existing manager, so a repeated call re-runs init instead of building a second
		// manager.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		// A false result from init only shows a toast, so startup carries on without the map
		// engine being ready.
		if (!mBMapManager.init(strKey, new MyGeneralListener())) {
			ToastUtil.show(UgApplication.getInstance().getApplicationContext(), "BMapManager  初始化错误!", 2000);
		}
	}

	/**
	 * 取得application对象
	 */
	public static UgApplication getInstance() {
		return mInstance;
	}

	/**
	 * ImageLoader的初始化配置
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you 
		// may tune some of them, or you can create default configuration by 
		// ImageLoaderConfiguration.createDefault(this);
		//定义缓存的处理方式
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2) // 设置线程优先级
				.denyCacheImageMultipleSizesInMemory() // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片  
				.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密  
				.tasksProcessingOrder(QueueProcessingType.LIFO) // 设置图片下载和显示的工作队列排序  
				.writeDebugLogs() // Remove for release app  
				.build(); // 构建完成  

		// Initialize ImageLoader with configuration.  
		ImageLoader.getInstance().init(config); // 初始化.  
	}

	/**
	 * 记录登录量
	 */
	public void recordUsedCount() {
		/**
		 * 用SP存储用户登陆量，首次使用时显示引导页。
		 */

		sharedPreferences = getSharedPreferences("count", Context.MODE_PRIVATE);
		// The counter defaults to 0 when it has never been written; for example, a fresh install
		// reads 0, opens GuideAcitivity and stores 1, and the next call reads 1, opens
		// StartpageAcitivity and stores 2.
		int count = sharedPreferences.getInt("count", 0);
		if (count == 0) {
			Intent intent = new Intent(getApplicationContext(), GuideAcitivity.class);
			// NEW_TASK is required because the activity is started from the application context
			// rather than from an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getApplicationContext(), StartpageAcitivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		// The counter is raised only after the screen is chosen, so the guide appears only on the
		// call that finds 0; commit writes synchronously.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		count = count + 1;
		editor.putInt("count", count);
		editor.commit();
	}

	/**
	 * 得到用户信息
	 */
	public User getUserInf() {
		return userInf;
	}

	/**
	 * 设置用户信息 flag = 0 时同时保存到SharedPreferences
	 */
	public void setUserInf(User userInf, int flag) {
		
		// The in-memory user is replaced whatever the flag is; only flag 0 also saves each field
		// as a string preference, and in that case userInf must be non-null.
		this.userInf = userInf;
		if (flag == 0) {
			SystemUtil.setPreferenceStringData(this, "USERID", userInf.userID);
			SystemUtil.setPreferenceStringData(this, "HEADIMG", userInf.headImage);
			// Gender and loginType are turned into strings because every field goes through the
			// string preference setter.
			SystemUtil.setPreferenceStringData(this, "GENDER", userInf.gender + "");
			SystemUtil.setPreferenceStringData(this, "NICKNAME", userInf.nickName);
			SystemUtil.setPreferenceStringData(this, "AGE", userInf.age);
			SystemUtil.setPreferenceStringData(this, "EMAIL", userInf.email);
			SystemUtil.setPreferenceStringData(this, "LOGINNAME", userInf.loginName);
			SystemUtil.setPreferenceStringData(this, "PASSWORD", userInf.password);
			SystemUtil.setPreferenceStringData(this, "PUSHSWITCH", userInf.pushSwitch);
			SystemUtil.setPreferenceStringData(this, "LOGINTYPE", String.valueOf(userInf.loginType));
			SystemUtil.setPreferenceStringData(this, "UDID", userInf.udid);
		}
	}

	/**
	 * 得到设备编号
	 */
	public String getUdid() {
		return udid;
	}

	/**
	 * 设置设备编号
	 */
	public void setUdid(String udid) {
		this.udid = udid;
	}

	/**
	 * 得到定位信息
	 */
	public BLocationData getLocationData() {
		return locationData;
	}

	/**
	 * 设置定位信息
	 */
	public void setLocationData(BLocationData locationData) {
		this.locationData = locationData;
	}

	/**
	 * 当前是否处于后台
	 */
	public boolean isInBackground() {
		// The app counts as in the background only when a process named after this package is
		// found with an importance other than foreground; if no such process is listed, false is
		// returned.
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(getPackageName())
					&& appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 常用事件监听，用来处理授权验证错误
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only this code clears m_bKeyRight; other permission codes and all network-state
			// callbacks are ignored.
			if (iError == 300) {
				// 授权Key错误：
				UgApplication.getInstance().m_bKeyRight = false;
			}
		}
	}
}
