/*
 * Handles login by account name and password, and third-party login through the Umeng social SDK
 * for Tencent Weibo, Sina Weibo and Renren. Account login builds a UserData and runs
 * AsyncLoginTask. Third-party login first authorizes, then fetches the platform profile and turns
 * it into a ThirdUserAccountData. That data is posted as a THIRD_LOGIN message, which starts
 * AsyncThirdLoginTask. Both tasks are built with invokeLoginHandler, which shows or dismisses the
 * loading dialog and stores the user on success. On success it then either opens RecommendActivity
 * or returns RESULT_OK. The form layout mLayout is hidden while a request runs and made visible
 * again on the failure and cancel paths.
 */
package com.dallario.ug.client.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.ThirdUserAccountData;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncLoginTask;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncThirdLoginTask;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.ToastUtil;
import com.dallario.ug.client.widgets.LoadingDialog;
import com.renn.rennsdk.http.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.util.Map;

/**
 * 功能：登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Last account name, read from the "LOGINNAME" preference and prefilled into the user name
	 * field.
	 */
	private String loginName;
	private EditText userName, passWord; // 用户名及密码输入框
	private Button login_btn, register_btn; // 登陆，注册按钮
	private Button tencent_btn, sina_btn, renn_btn;// 腾讯，新浪，人人登陆按钮
	private ImageButton findpwd_btn; // 找回密码按钮
	private ImageButton back_btn;// 返回按钮
	/**
	 * Kept in a field so the loading dialog's back key can call Exit on it.
	 */
	private AsyncLoginTask task; // 登陆请求线程
	private LinearLayout mLayout;
	/**
	 * Message code posted by parseUserInfByThirdLogin and handled by invokeLoginHandler beside the
	 * AsyncLoginTask codes.
	 */
	private static final int THIRD_LOGIN = 4;
	private String cityStr;
	/** 用来标示请求码 */
	public static final int REQUEST_AUTH_ACTIVITY_CODE = 1;
	/**
	 * Read from preferences with an empty default, and copied into both the account and the
	 * third-party login payloads.
	 */
	private String channel_id;
	private String user_id;
	private UgApplication mApplication;
	private LoadingDialog loadingDialog = null;
	//判断当前页面是否是第一次开启应用程序，若第一次，则跳转至推荐页面，若不是，则获取当前页面返回值
	private int isFirst = 1;
	/** 第三方登录使用的友盟社会化服务 */
	UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.login", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, so it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mApplication = (UgApplication) getApplication();
		channel_id = SystemUtil.getPreferenceData(LoginActivity.this,
				"channel_id", "");
		user_id = SystemUtil.getPreferenceData(LoginActivity.this, "user_id",
				"");
		//记忆用户上次登入账号
		loginName = SystemUtil
				.getPreferenceData(LoginActivity.this, "LOGINNAME",
						"");
		// The Intent key is spelled "isFrist"; when it is missing the default 1 selects the
		// RESULT_OK path.
		isFirst = getIntent().getIntExtra("isFrist", 1);
		initView();
	}

	private void initView() {
		// Created once and reused by every handler state that shows or dismisses it.
		loadingDialog = new LoadingDialog(LoginActivity.this,
				R.style.LoadingDialogStyle);
		userName = (EditText) findViewById(R.id.userName_login);
		userName.setText(loginName);
		passWord = (EditText) findViewById(R.id.userPwd_login);
		login_btn = (Button) findViewById(R.id.login_btn);
		register_btn = (Button) findViewById(R.id.register_btn);
		tencent_btn = (Button) findViewById(R.id.logintype_tencent);
		sina_btn = (Button) findViewById(R.id.logintype_sina);
		renn_btn = (Button) findViewById(R.id.logintype_renn);
		findpwd_btn = (ImageButton) findViewById(R.id.findpwd_btn);
		back_btn = (ImageButton) findViewById(R.id.login_back);
		mLayout = (LinearLayout) findViewById(R.id.log_layout);
		login_btn.setOnClickListener(this);
		register_btn.setOnClickListener(this);
		tencent_btn.setOnClickListener(this);
		renn_btn.setOnClickListener(this);
		sina_btn.setOnClickListener(this);
		findpwd_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);

		// Back pressed while the dialog shows: stops the stored task if any, dismisses the dialog
		// and restores the form. Returning false leaves the key event unconsumed.
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (task != null) {
						task.Exit();
					}
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					mLayout.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
	}

	/** 根据requestCode获取相应的SsoHandler */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the SSO activity's result to the handler registered for this requestCode; nothing
		// is done when no handler matches.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.login_back:// 返回按钮
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			break;

		case R.id.register_btn://账号注册
			finish();
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.login_btn://账号登入
			// Checks run in order: both fields non-empty, then both at least 6 characters, then
			// network. For example, the name "abc" is rejected by the length check.
			if (!userName.getText().toString().equals("")
					&& !passWord.getText().toString().equals("")) {
				if (userName.getText().toString().length() >= 6
						&& passWord.getText().toString().length() >= 6) {
					UserData loginData = new UserData();
					loginData.setChannel_id(channel_id);
					loginData.setUser_id(user_id);
					loginData.setUserAccount(userName.getText()
							.toString());
					// The password is sent Base64-encoded rather than as typed.
					loginData.setUserPswd(HttpRequest.Base64
							.encode(passWord.getText().toString()));// 密码采用Base64编码
					loginData.setUdid(SystemUtil
							.getDeviceID(LoginActivity.this));
					// Logon type 0 marks account login; the third-party payload uses
					// setThirdParty(1) instead.
					loginData.setLogonType(0);
					task = new AsyncLoginTask(invokeLoginHandler);
					// Either mobile or Wi-Fi availability is enough. The form is hidden only when
					// the task is actually started.
					if (SystemUtil
							.isNetworkAvailable(LoginActivity.this)
							|| SystemUtil
									.isWifiAvailable(LoginActivity.this)) {
						mLayout.setVisibility(View.GONE);
						task.execute(loginData);
					} else {
						ToastUtil.showShortToast(LoginActivity.this,
								getString(R.string.network_isno_connect));
					}
				} else {
					ToastUtil.showShortToast(LoginActivity.this,
							"用户名或密码不能小于6位");
				}
			} else {
				ToastUtil.showShortToast(LoginActivity.this, "用户名或密码不能为空");
			}
			break;
		// Each third-party branch follows the same pattern: network check, hide the form, register
		// an SSO handler where one is used, then authorize.
		case R.id.logintype_tencent://腾讯微博第三方登入
			if (SystemUtil.isNetworkAvailable(LoginActivity.this)
					|| SystemUtil.isWifiAvailable(LoginActivity.this)) {
				mLayout.setVisibility(View.GONE);
				mController.getConfig().setSinaSsoHandler(
						new TencentWBSsoHandler());
				doOauthVerify(SHARE_MEDIA.TENCENT);
			} else {
				ToastUtil.showShortToast(LoginActivity.this,
						getString(R.string.network_isno_connect));
			}
			break;
		case R.id.logintype_sina://新浪微博第三方登入
			if (SystemUtil.isNetworkAvailable(LoginActivity.this)
					|| SystemUtil.isWifiAvailable(LoginActivity.this)) {
				mLayout.setVisibility(View.GONE);
				mController.getConfig().setSinaSsoHandler(new SinaSsoHandler());
				doOauthVerify(SHARE_MEDIA.SINA);
			} else {
				ToastUtil.showShortToast(LoginActivity.this,
						getString(R.string.network_isno_connect));
			}
			break;
		// No SSO handler is registered before authorizing with Renren.
		case R.id.logintype_renn:// 人人网第三方登入
			if (SystemUtil.isNetworkAvailable(LoginActivity.this)
					|| SystemUtil.isWifiAvailable(LoginActivity.this)) {
				mLayout.setVisibility(View.GONE);
				doOauthVerify(SHARE_MEDIA.RENREN);
			} else {
				ToastUtil.showShortToast(LoginActivity.this,
						getString(R.string.network_isno_connect));
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the back button, the back key finishes without a custom transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 尝试进行第三方登录验证
	 */
	private void doOauthVerify(final SHARE_MEDIA type) {
		// Authorization is the first step. Only a completed result with a non-empty "uid"
		// continues to getPlatformInfo. Error, an empty uid and cancel all restore the form, and
		// onStart does nothing.
		mController.doOauthVerify(LoginActivity.this, type,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						mLayout.setVisibility(View.VISIBLE);
						ToastUtil.show(LoginActivity.this, "授权失败", 2000);
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {

						if (value != null
								&& !TextUtils.isEmpty(value
										.getString("uid"))) {

							getPlatformInfo(type);

						} else {
							mLayout.setVisibility(View.VISIBLE);
							ToastUtil.show(LoginActivity.this, "授权失败",
									2000);
						}
					}

					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						mLayout.setVisibility(View.VISIBLE);
					}

				});
	}

	/**
	 * 获取第三方平台的用户信息
	 */
	private void getPlatformInfo(SHARE_MEDIA type) {
		// Fetches the platform profile. Only status 200 with a non-null map goes on to parsing;
		// anything else restores the form and shows the login-failed toast.
		mController.getPlatformInfo(LoginActivity.this, type,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (status == 200 && info != null) {
							parseUserInfByThirdLogin(info);
						} else {
							Log.d("TestData", "发生错误：" + status);
							mLayout.setVisibility(View.VISIBLE);
							ToastUtil.showShortToast(LoginActivity.this,
									getString(R.string.login_failed));
						}
					}
				});
	}

	/**
	 * Maps the profile keys screen_name, uid, gender and profile_image_url into
	 * ThirdUserAccountData. The gender string "1" gives the male label, the literal string "null"
	 * gives the undisclosed label, and any other value, such as "0", gives the female label.
	 */
	private void parseUserInfByThirdLogin(Map<String, Object> info) {
		ThirdUserAccountData tempUserInf = new ThirdUserAccountData();
		String nickName = (String) info.get("screen_name");
		if (nickName == null) {
			tempUserInf.setNickName("");
		} else {
			tempUserInf.setNickName(nickName);
		}
		String loginName = info.get("uid").toString();
		if (loginName == null) {
			tempUserInf.setLoginName("");
		} else {
			tempUserInf.setLoginName(loginName);
		}
		String gender = info.get("gender").toString();

		if (gender.equals("null")) {
			tempUserInf.setGender("保密");
		} else if (gender.equals("1")) {
			tempUserInf.setGender("男");
		} else {
			tempUserInf.setGender("女");
		}

		String headImage = info.get("profile_image_url").toString();
		// A literal "null" string for the image URL is stored as an empty head image.
		if (headImage.equals("null")) {
			tempUserInf.setHeadImage("");
		} else {
			tempUserInf.setHeadImage(headImage);
		}
		// Uses the application's located city when location data exists, otherwise a fixed
		// fallback city.
		if (mApplication.getLocationData() != null) {
			cityStr = mApplication.getLocationData().getUserCity();
		} else {
			cityStr = "武汉";
		}
		tempUserInf.setCity(cityStr);
		tempUserInf.setThirdParty(1);
		tempUserInf.setChannel_id(channel_id);
		tempUserInf.setUser_id(user_id);
		tempUserInf.setUdid(SystemUtil
				.getDeviceID(LoginActivity.this));
		// Goes through invokeLoginHandler, the same handler that receives the login tasks'
		// results, whose THIRD_LOGIN case starts AsyncThirdLoginTask.
		Message msg = new Message();
		msg.what = THIRD_LOGIN;
		msg.obj = tempUserInf;
		invokeLoginHandler.sendMessage(msg);
	}

	/**
	 * Created without a Looper argument while the activity is constructed, so it is bound to the
	 * main thread's looper and its cases can update views directly.
	 */
	private Handler invokeLoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = "";
			ThirdUserAccountData thirdData;
			switch (msg.what) {
			// Wrong credentials: dismisses the dialog, restores the form and shows the error
			// toast.
			case AsyncLoginTask.LOGIN_NAME_ERROR:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				mLayout.setVisibility(View.VISIBLE);
				ToastUtil.showShortToast(LoginActivity.this,
						"用户名或密码错误");
				break;
				
			// Shows the loading dialog with the please-wait text when a task begins.
			case AsyncLoginTask.STATE_INVOKE_BEGINNING:
				loadingDialog.show();
				str = getResources().getString(R.string.please_wait);
				loadingDialog.updateStatusText(str);
				break;

			// Stores the user with flag 0 only when the result carries one. The login flag is set
			// either way, and the result is routed by isFirst before finishing.
			case AsyncLoginTask.STATE_INVOKE_OK:
				User userInf = (User) msg.obj;
				if (userInf != null) {
					mApplication.setUserInf(userInf, 0);
				}
				mApplication.setLoginFlag(true);
				if(isFirst == 0){
					startActivity(new Intent(LoginActivity.this, RecommendActivity.class));
				}else{
					setResult(RESULT_OK);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				finish();
				break;

			case AsyncLoginTask.STATE_INVOKE_ERROR:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				mLayout.setVisibility(View.VISIBLE);
				ToastUtil.showShortToast(LoginActivity.this,
						getString(R.string.login_failed));
				break;

			// Starts AsyncThirdLoginTask with the parsed profile when a network is available; its
			// results come back to this same handler.
			case THIRD_LOGIN:
				thirdData = (ThirdUserAccountData) msg.obj;
				AsyncThirdLoginTask task = new AsyncThirdLoginTask(
						invokeLoginHandler);
				if (SystemUtil.isNetworkAvailable(LoginActivity.this)
						|| SystemUtil.isWifiAvailable(LoginActivity.this)) {
					task.execute(thirdData);
				} else {
					ToastUtil.showShortToast(LoginActivity.this,
							getString(R.string.network_isno_connect));
				}
				break;
			default:
				break;
			}
		}
	};

}
