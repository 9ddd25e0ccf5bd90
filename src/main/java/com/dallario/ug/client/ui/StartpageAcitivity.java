/*
 * Splash screen that starts the push service, creates any missing local tables, fades in an image,
 * stores a default city and then picks the next screen. On the first launch (the "isFirst"
 * preference is true) it inserts a welcome message and clears the flag. After a two-second
 * background sleep it then opens the guide screen and asks for a home-screen shortcut. Later
 * launches without a network go straight to the recommend screen. With a network, saved
 * credentials drive an AsyncLoginTask whose result reaches loginHandler, which opens the recommend
 * screen or, two seconds later, the login screen.
 */
package com.dallario.ug.client.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.dao.SQLiteTemplate;
import com.dallario.ug.client.db.DBUtil;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.db.UgDbContent;
import com.dallario.ug.client.entities.BLocationData;
import com.dallario.ug.client.entities.NMessage;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncLoginTask;
import com.dallario.ug.client.utilities.DateUtil;
import com.dallario.ug.client.utilities.SystemUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序启动页
 * @ClassName: StartpageAcitivity 
 * @Description: 应用程序启动页
 */
public class StartpageAcitivity  extends BaseActivity{
	//成员变量定义开始
	private ImageView mFlashImg;
	protected Animation animation;
	protected Context mContext;
	private SharedPreferences mPreference;
	private boolean isFirst;
	/**
	 * Built in onCreate from the shared database helper; getTablesCreated uses it to run the
	 * create statement of each missing table.
	 */
	private SQLiteTemplate mSqlTemplate;
	/**
	 * Holds the welcome message handed to DBUtil.insertMsgData; it only grows, by one entry per
	 * insertDefaultMsg call.
	 */
	private List<NMessage> mDefaultData = new ArrayList<NMessage>();
	/**
	 * Stored as the application's location data on every launch, before any network check, so
	 * later screens always find a city set.
	 */
	private static final String DEFAULT_CITY = "武汉";
	//　百度推送所需App Key
	public static final String PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";
	//成员变量定义结束

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		//加载启动页布局
		View view = View.inflate(this, R.layout.app_start, null);
		//将布局设置到当前的界面中
		setContentView(view);
		//百度推送开始
		PushManager.startWork(this, 0, PUSH_API_KEY);
		//百度推送结束
		//为系统创建数据库表
		mSqlTemplate = new SQLiteTemplate(UgDatabase.getInstance(this).getSQLiteOpenHelper());
		//创建数据库中缺失的表
		getTablesCreated();
		//图像加载
		mFlashImg = (ImageView) findViewById(R.id.imageView1);
		//加载动画
		animation  = AnimationUtils.loadAnimation(this, R.anim.startact_alpha_action);
		//启动Imge动画
		mFlashImg.startAnimation(animation);
		mContext = this;
		//程序参数
		mPreference = this.getSharedPreferences("UG", Context.MODE_PRIVATE);
		// Defaults to true when the key is absent, so a fresh install takes a first-launch branch;
		// both branches that see true write false at once so the next launch does not.
		isFirst = mPreference.getBoolean("isFirst", true);
		//设置位置信息，默认为武汉
		BLocationData lData = new BLocationData();
		lData.setUserCity(DEFAULT_CITY);
		UgApplication.getInstance().setLocationData(lData);
		//判断当前是否有可用网络
		if (!SystemUtil.isWifiAvailable(this) && !SystemUtil.isNetworkAvailable(this)) {
			// Offline path: neither Wi-Fi nor any network is available, so no login is tried and
			// the login flag is forced to false.
			if (isFirst) {
				//向数据库表中插入默认消息
				insertDefaultMsg();
				UgApplication.getInstance().setLoginFlag(false);
				mPreference.edit().putBoolean("isFirst", false).commit();
				//2秒后，跳转至程序引导界面
				firstintentThread.start();
			}else {
				//设置全局区域变量，是否为自动登录
				UgApplication.getInstance().setLoginFlag(false);
				// 2秒后,跳转至推荐界面
				intentThread.start();
			}
		}else {
			// The online first launch also goes to the guide screen without logging in; unlike the
			// offline branch it leaves the login flag as it was.
			if (isFirst) {
				insertDefaultMsg();
				mPreference.edit().putBoolean("isFirst", false).commit();
				//2秒后，跳转至程序引导界面
				firstintentThread.start();
			}else {
				// Only an online repeat launch tries the automatic login.
				checkUserAccount();
			}
		}
	}
	
	/**
	 * Reads the saved account, password, channel id and user id ("user_id" defaults to a single
	 * space, the others to empty) and records the device id in the application. Only when account
	 * and password are both non-empty does it start AsyncLoginTask with loginHandler; otherwise
	 * dispatchMessage runs handleMessage at once on this thread with STATE_INVOKE_ERROR, which
	 * leads to loginFailed.
	 */
	private void checkUserAccount(){
		String userAccount =  SystemUtil.getPreferenceData(this, "LOGINNAME", "");
		String userPassword =  SystemUtil.getPreferenceData(this, "PASSWORD", "");
		UgApplication.getInstance().setUdid(SystemUtil.getDeviceID(getApplicationContext()));
		String userId = SystemUtil.getPreferenceData(this, "user_id", " ");
		String channelId = SystemUtil.getPreferenceData(this, "channel_id", "");
		if (!userAccount.equals("")&&!userPassword.equals("")) {
			//异步执行自动登录
			UserData user = new UserData();
			user.setUserAccount(userAccount);
			user.setUserPswd(userPassword);
			user.setUdid(SystemUtil.getDeviceID(this));
			user.setChannel_id(channelId);
			user.setUser_id(userId);
			AsyncLoginTask loginTask = new AsyncLoginTask(loginHandler);
			loginTask.execute(user);
		}else{
			//无用户登录信息，转至登录页面，提示用户登录
			Message msg = new Message();
			msg.what=AsyncLoginTask.STATE_INVOKE_ERROR;
			loginHandler.dispatchMessage(msg);
		}
	}
	
	/**
	 * LOGIN_NAME_ERROR and STATE_INVOKE_ERROR lead to the login page after a delay; STATE_INVOKE_OK
	 * leads to the recommend page.
	 */
	private Handler loginHandler = new Handler(){
		// The handler is built in a field initializer, so it is bound to the looper of the thread
		// that constructs the activity, and its navigation runs there.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AsyncLoginTask.LOGIN_NAME_ERROR:
				loginFailed();
				break;
			case AsyncLoginTask.STATE_INVOKE_ERROR:
				loginFailed();
				break;
			case AsyncLoginTask.STATE_INVOKE_OK:
				// msg.obj is cast to User; when it is null the screen still moves on to the
				// recommend page but the login flag and user info are left untouched.
				User user = (User) msg.obj;
				if (user != null) {
					UgApplication.getInstance().setLoginFlag(true);
					UgApplication.getInstance().setUserInf(user, 1);
				}
				// Skips navigation when the activity is already finishing, for example when the
				// user left during the login.
				if (isFinishing())
					break;
				startActivity(new Intent(StartpageAcitivity.this,RecommendActivity.class));
				StartpageAcitivity.this.finish();
				break;
			}
		}
	};
	//自动登录失败之后，进入到登录界面
	private void loginFailed(){
		// Sleeps two seconds on a new background thread so the splash stays visible. Unless the
		// activity is already finishing, it then sets the login flag to false and opens the login
		// screen with "isFrist" set to 0.
		new Thread(){
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					if (isFinishing())
						return;
					UgApplication.getInstance().setLoginFlag(false);
					startActivity(new Intent(StartpageAcitivity.this, LoginActivity.class).putExtra("isFrist",0));
					StartpageAcitivity.this.finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}.start();
	}
	//【后台线程】-跳转至【推荐界面(多线程)】===============================================
	Thread intentThread = new Thread(new Runnable() {
		// Created with the activity but started only from the offline repeat-launch branch of
		// onCreate; a Thread can be started once, so each activity instance uses it at most once.
		@Override
		public void run() {
			try {
				// 2秒后,跳转至推荐界面
				Thread.sleep(2000);
				// Without this check the app would still jump screens after the user had closed
				// the splash during the two-second wait.
				if (isFinishing())
					return;
				StartpageAcitivity.this.startActivity(new Intent(StartpageAcitivity.this, RecommendActivity.class));
				StartpageAcitivity.this.finish();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	});
	//	【后台线程】-跳转至【程序引导界面(多线程)】===============================================
	Thread firstintentThread = new Thread(new Runnable() {
		// Started only from the first-launch branches, after the "isFirst" flag has been written
		// as false.
		@Override
		public void run() {
			try {
				// 2秒后,跳转至程序引导界面
				Thread.sleep(2000);
				if (isFinishing())
					return;
				StartpageAcitivity.this.startActivity(new Intent(StartpageAcitivity.this, GuideAcitivity.class));
				// The shortcut request is made only on this first-launch path, right after the
				// guide screen is started.
				createSystemSwitcherShortCut(StartpageAcitivity.this);
				StartpageAcitivity.this.finish();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	});
    /**
     * 在桌面上创建ShortCut
     *@Title: createSystemSwitcherShortCut
     *@Description: 在桌面上创建ShortCut
     *@param context
     *@return void
     */
   public static void createSystemSwitcherShortCut(final Context context) {  
        /* 创建启动Intent */  
        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
        /* 创建IconResource快捷方式图标对象 */  
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context,R.drawable.ug_logo);  
        /* 创建快捷方式不再重复使用 */  
        addIntent.putExtra("duplicate", false);  
        /* 创建启动Intent */  
		Intent myIntent = new Intent(context, StartpageAcitivity.class);  
        /* 创建启动属性 */  
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        // MAIN plus LAUNCHER makes the shortcut start this splash screen the same way the app icon
        // does.
        myIntent.setAction(Intent.ACTION_MAIN);  
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
        /* 为启动Intent添加图标，名称，意图信息 */  
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));  
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);  
        // The launcher decides what to do with INSTALL_SHORTCUT; "duplicate" set to false asks it
        // not to add a second copy.
        context.sendBroadcast(addIntent);  
    }  
   /**
    * 为程序创建数据库表
    *@Title: getTablesCreated
    *@return void
    */
   private void getTablesCreated() {
	   // Each of the four tables is checked on its own and created only if absent, so repeat
	   // launches run no create statements; onCreate calls this before insertDefaultMsg.
	   if (!UgApplication.mDb.tabIsExist("MallTable")) {
		   mSqlTemplate.getDb(true).execSQL(UgDbContent.MallTable.getCreateSQL());
	   }
	   if(!UgApplication.mDb.tabIsExist("MessageTable")){
		   mSqlTemplate.getDb(true).execSQL(UgDbContent.MessageTable.getCreateSQL());
	   }
	   if(!UgApplication.mDb.tabIsExist("RecImgTable")){
		   mSqlTemplate.getDb(true).execSQL(UgDbContent.RecImgTable.getCreateSQL());
	   }
	   if(!UgApplication.mDb.tabIsExist("NewBCTable")){
		   mSqlTemplate.getDb(true).execSQL(UgDbContent.NewBCTable.getCreateSQL());
	   }
   }
   
   /**
    * 第一次进入该应用时，向消息列表添加默认消息
    *@Title: insertDefaultMsg
    *@Description: 第一次进入该应用时，向消息列表添加默认消息
    *@return void
    */
   private void insertDefaultMsg(){
	   //消息格式：欢迎使用优逛，开始享受掌控逛街的乐趣吧！
	   NMessage msg = new NMessage();
	   msg.setMsgName("欢迎使用优逛，开始享受掌控逛街的乐趣吧！");
	   msg.setMallID("110110");
	   msg.setMsgTime(DateUtil.getCurrentDateTime());
	   // Records "isRead" as false so the new welcome message counts as unread.
	   SystemUtil.setPreferenceBooleanData(this, "isRead", false);
	   mDefaultData.add(msg);
	   // Passes the whole list, which holds just this one message when onCreate calls the method
	   // once.
	   DBUtil.insertMsgData(mDefaultData);
   }
	
}
