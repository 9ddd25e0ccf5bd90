/*
 * Lets a signed-in user change their password by entering the old and new values. Both values are
 * Base64-encoded with the renn SDK's HttpRequest helper and packed into a ModifyUserPwd request
 * with the device ID and UgApplication's session and user IDs. An AsyncModifyPwd task carries the
 * request and reports its stages to modifyHandler, which drives the LoadingDialog and toasts
 * failures. On success it stores the returned password in preferences and then closes the screen.
 * The dialog's key listener shares the task field, so a back press during the wait can call Exit
 * on it.
 */
package com.dallario.ug.client.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.ModifyUserPwd;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncModifyPwd;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.ToastUtil;
import com.dallario.ug.client.widgets.LoadingDialog;
import com.renn.rennsdk.http.HttpRequest;

public class ModifyUserPwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText oldPassWord,newPassWord;
	private Button finishBtn;
	private ImageButton backBtn;
	private UgApplication mApplication;
	/**
	 * Null until the first accepted finish click; it is replaced on each click, even when no
	 * network is found and the task is never executed.
	 */
	private AsyncModifyPwd task;
	//显示等待提示框
	private LoadingDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_user_pwd);
		mApplication = (UgApplication) getApplication();
		initView();
	}
	
	private void initView(){
		loadingDialog = new LoadingDialog(this, R.style.LoadingDialogStyle);
		oldPassWord=(EditText)findViewById(R.id.modify_pwd_oldedit);
		newPassWord=(EditText)findViewById(R.id.modify_pwd_newedit);
		finishBtn=(Button)findViewById(R.id.modify_pwd_fsh);
		finishBtn.setOnClickListener(this);
		backBtn=(ImageButton)findViewById(R.id.modify_pwd_back);
		backBtn.setOnClickListener(this);
		// Back in the wait dialog closes the screen and asks the current task to exit; returning
		// false keeps the dialog's default key handling.
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
					if(task != null){
						task.Exit();
					}
				}
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_pwd_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			break;
		case R.id.modify_pwd_fsh:
			// Both fields must be non-empty. No other check is made, so the old and new values may
			// be identical.
			if(oldPassWord.getText().toString().equals("")||newPassWord.getText().toString().equals("")){
				ToastUtil.showShortToast(this, "密码不能为空");
			}else{
				ModifyUserPwd modifyData = new ModifyUserPwd();
				// Both values are sent in encoded form rather than as typed, through the same
				// helper.
				modifyData.setOldPwd(HttpRequest.Base64.encode(oldPassWord.getText().toString()));
				modifyData.setNewPwd(HttpRequest.Base64.encode(newPassWord.getText().toString()));
				modifyData.setUDID(SystemUtil.getDeviceID(this));
				modifyData.setSessionID(mApplication.getUserInf().sessionID);
				modifyData.setUserID(mApplication.getUserInf().userID);
				task = new AsyncModifyPwd(modifyHandler, this);
				// With no connection the request is dropped and the user only sees a toast;
				// nothing is retried.
				if(SystemUtil.isWifiAvailable(this)||SystemUtil.isNetworkAvailable(this)){
					task.execute(modifyData);
				}else{
					ToastUtil.showShortToast(getApplicationContext(),getString(R.string.network_isno_connect));
				}
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
		}

		return super.onKeyDown(keyCode, event);
	}
	
	// 修改密码Task数据处理
	private Handler modifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what carries the task stage; success here arrives as STATE_INVOKE_PWD_OK, with
			// the updated User in msg.obj.
			switch (msg.what) {
			case AsyncModifyPwd.STATE_INVOKE_BEGINNING:
				loadingDialog.show();
				loadingDialog.updateStatusText(getResources().getString(R.string.please_wait));
				break;
			case AsyncModifyPwd.STATE_INVOKE_ERROR:
				String errorMessage=getResources().getString(R.string.modify_failed);
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
					loadingDialog.updateStatusText(errorMessage);
				}
				ToastUtil.showShortToast(getApplicationContext(),errorMessage);
				break;
			case AsyncModifyPwd.STATE_INVOKE_PWD_OK:
				// Guarded like the error branch, so a success that arrives after the dialog is
				// gone skips the dismiss.
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				User userInf=(User)msg.obj;
				// The "PASSWORD" preference gets whatever string the returned User carries; an
				// empty one leaves the old stored value in place.
				if(!userInf.password.equals("")){
					SystemUtil.setPreferenceStringData(ModifyUserPwdActivity.this, "PASSWORD", userInf.password);
				}
				finish();
				overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
				break;
			default:
				break;
			}

		}

	};

}
