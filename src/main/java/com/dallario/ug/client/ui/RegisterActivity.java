/*
 * Collects a username and password, rejects them when empty or shorter than six characters, and
 * builds a UserData record with the Base64-encoded password, device ID, city and stored preference
 * values for AsyncRegisterTask. The task reports its progress through invokeRegisterHandler. That
 * handler shows or dismisses the loading dialog and restores the hidden form on failure. On
 * success it stores the user in the application and opens RecommendActivity. Back navigation, from
 * either the button or the hardware key, opens LoginActivity for a result, and onActivityResult
 * then finishes this screen.
 */
package com.dallario.ug.client.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncRegisterTask;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.ToastUtil;
import com.dallario.ug.client.widgets.LoadingDialog;
import com.renn.rennsdk.http.HttpRequest;

public class RegisterActivity extends BaseActivity implements View.OnClickListener 
{
	/**
	 * Application object shared across screens; it receives the login flag and the user record
	 * after a successful registration.
	 */
	private UgApplication mApplication;
	private LoadingDialog loadingDialog = null;
	/**
	 * The form container, hidden while a request runs and shown again on error, on a duplicate
	 * user or on cancel.
	 */
	private LinearLayout mLayout;
	
	/**
	 * Applies to each field separately, so five characters in either field is rejected.
	 */
	private static final int MIN_LENGTH_INPUT = 6;	//用户名和密码最少输入个字符
	
	private EditText userName;                 //用户名对话框
	private EditText passWord;                 //密码对话框
	private Button confirmBtn;                 //确定按钮
	private ImageButton backBtn;
	private LinearLayout registerLinearLayout;  //填充背景
	private String cityStr;
	
	/**
	 * Request code that onActivityResult checks to recognize the result coming back from the login
	 * screen.
	 */
	final private int REQUEST_LOGIN__CODE = 0;
	
	/**
	 * Holds the most recent task so the dialog's back key can call Exit on it; each valid
	 * submission replaces it.
	 */
	private AsyncRegisterTask task;
	
	// 定义handler类对象
	private Handler invokeRegisterHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			//正在注册
			case AsyncRegisterTask.STATE_INVOKE_BEGINNING:
			{
				loadingDialog.show();
				loadingDialog.updateStatusText(getResources().getString(
						R.string.please_wait));
			}
			break;
			case AsyncRegisterTask.STATE_INVOKE_ERROR:    //注册失败
			{
				mLayout.setVisibility(View.VISIBLE);
				loadingDialog.dismiss();
				ToastUtil.showShortToast(RegisterActivity.this,
						getResources().getString(R.string.register_failed));
			}
			break;
			
			//注册成功
			case AsyncRegisterTask.STATE_INVOKE_OK:    
			{
				// On success the task's message carries the registered User in msg.obj, and the
				// cast relies on that.
				User userInf = (User) msg.obj;
				mApplication.setLoginFlag(true);
				mApplication.setUserInf(userInf, 0);
				
				Intent start = new Intent(RegisterActivity.this,
						RecommendActivity.class);
				startActivity(start);
				
				// The back key may already have dismissed the dialog, hence the check before
				// dismissing.
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
				// Finishing removes registration from the back stack, so going back from
				// RecommendActivity does not return here.
				finish();
			}
			break;
			
			//用户已存在
			case AsyncRegisterTask.STATE_INVOKE_ALREADY_EXISTS:    //用户已存在
			{
				mLayout.setVisibility(View.VISIBLE);
				loadingDialog.dismiss();
				ToastUtil.showShortToast(RegisterActivity.this,
						getResources().getString(R.string.already_exist));
			}
			break;
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, or the window feature request is refused.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		
		mApplication = (UgApplication)getApplication();
		initView();
	}

	// 初始化activity中的各个组件
	private void initView()
	{
		mLayout = (LinearLayout) findViewById(R.id.reg_layout);
		// Created once here and reused for every submission.
		loadingDialog = new LoadingDialog(RegisterActivity.this,R.style.LoadingDialogStyle);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Back while waiting cancels the running task and shows the form again; returning
				// false lets the dialog's own back handling continue.
				if (keyCode == KeyEvent.KEYCODE_BACK){
					if(task != null){
						task.Exit();
					}
					if (loadingDialog != null && loadingDialog.isShowing())
						loadingDialog.dismiss();
					mLayout.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		
		userName = (EditText) findViewById(R.id.userName_reg);
		passWord = (EditText) findViewById(R.id.userPwd_reg);

		backBtn = (ImageButton) findViewById(R.id.register_back_btn);
		confirmBtn = (Button) findViewById(R.id.reg_comfirm_btn);
		
		backBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		
		registerLinearLayout = (LinearLayout) findViewById(R.id.register_linear);
		// Touching the background hides the soft keyboard; returning false leaves the touch
		// unconsumed for other handlers.
		registerLinearLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v,MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(RegisterActivity.INPUT_METHOD_SERVICE);
				if (RegisterActivity.this.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(RegisterActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
	}

	// handle the event that the input dialog lose focus.
	public void collapseSoftInputMethod(EditText inputText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputText.getWindowToken(),
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.register_back_btn:
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, REQUEST_LOGIN__CODE);
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
				break;
				
		case R.id.reg_comfirm_btn:  //注册按钮
			// The emptiness check comes first, so blank fields get their own message instead of
			// the length message.
			if (userName.getText().toString().equals("") || passWord.getText().toString().equals(""))
			{
				ToastUtil.showShortToast(RegisterActivity.this ,"用户名或密码不能为空");
				return;
			}
			else if (userName.getText().toString().length() < MIN_LENGTH_INPUT ||
					passWord.getText().toString().length() < MIN_LENGTH_INPUT)
			{
				ToastUtil.showShortToast(RegisterActivity.this ,"用户名或密码不能小于6位");
				return;
			}
			else
			{
				// Both preference values fall back to empty strings when they were never stored.
				String channel_id = SystemUtil.getPreferenceData(this, "channel_id", "");
				String user_id = SystemUtil.getPreferenceData(this, "user_id", "");
				
				UserData userData = new UserData();
				userData.setUserAccount(userName.getText().toString());
				userData.setUserPswd(HttpRequest.Base64.encode(passWord.getText().toString()));
				userData.setUdid(SystemUtil.getDeviceID(RegisterActivity.this));
				
				// Uses a fixed default city when the application has no location data.
				if(mApplication.getLocationData() != null){
					cityStr = mApplication.getLocationData().getUserCity();
				}else{
					cityStr = "武汉";
				}
				
				userData.setUser_city(cityStr);
				userData.setChannel_id(channel_id);
				userData.setUser_id(user_id);
				userData.setLogonType(0);
				task = new AsyncRegisterTask(invokeRegisterHandler);
				
				// The form is hidden only when a network is available; otherwise nothing is sent
				// and the form stays visible.
				if (SystemUtil.isWifiAvailable(this) || SystemUtil.isNetworkAvailable(this)) {
					mLayout.setVisibility(View.GONE);
					task.execute(userData);
				}else {
					ToastUtil.showShortToast(this, getString(R.string.network_isno_connect));
				}
			}
				break;

			default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Opens login, then still passes the key to the base class, whose default back handling
		// finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginIntent, REQUEST_LOGIN__CODE);
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch(requestCode)
		{
		case REQUEST_LOGIN__CODE:
				// Any result from login finishes this screen; only RESULT_OK also opens
				// RecommendActivity.
				if(resultCode == RESULT_OK){
					startActivity(new Intent(this, RecommendActivity.class));
				}
				finish();
				break;
		default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
