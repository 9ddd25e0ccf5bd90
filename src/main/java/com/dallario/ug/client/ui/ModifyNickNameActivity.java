/*
 * Lets a signed-in user change their nickname. The edit field is prefilled from the launching
 * intent's "nickname" extra. The finish button builds a ModifyUserInf request from the edited
 * text, the device ID and the session and user IDs held by UgApplication, and runs it on an
 * AsyncModifyUserInfTask. The task reports its stages to modifyHandler, which drives the
 * LoadingDialog, toasts failures and, on success, saves the returned nickname to preferences and
 * closes the screen. The task field is shared with the dialog's key listener, so a back press
 * during the wait can call Exit on it.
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
import com.dallario.ug.client.entities.ModifyUserInf;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncModifyUserInfTask;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.ToastUtil;
import com.dallario.ug.client.widgets.LoadingDialog;

public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backBtn;
	private Button finishBtn;
	private EditText nickEdit;
	private UgApplication mApplication;
	/**
	 * Prefill value taken from the intent; it is null when the caller sent no "nickname" extra.
	 */
	private String nickName;
	//显示等待提示框
	private LoadingDialog loadingDialog = null;
	/**
	 * Replaced on every accepted finish click before the network check, so it may hold a task that
	 * was never executed; it stays null until the first such click.
	 */
	private AsyncModifyUserInfTask  task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyusernickname);
		mApplication = (UgApplication) getApplication();
		nickName = getIntent().getStringExtra("nickname");
		initView();
	}

	private void initView() {
		loadingDialog = new LoadingDialog(this, R.style.LoadingDialogStyle);
		nickEdit=(EditText)findViewById(R.id.modify_nickname_edit);
		nickEdit.setText(nickName);
		finishBtn=(Button)findViewById(R.id.modify_nickname_fsh);
		finishBtn.setOnClickListener(this);
		backBtn=(ImageButton)findViewById(R.id.modify_nickname_back);
		backBtn.setOnClickListener(this);
		// Back pressed while the wait dialog is up closes the whole screen and stops the current
		// task; returning false leaves the key to the dialog's own handling as well.
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
					if(task!=null){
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
		case R.id.modify_nickname_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			break;
		case R.id.modify_nickname_fsh:
			// Only an exactly empty field is rejected, so a nickname made of spaces still goes
			// into the request.
			if(nickEdit.getText().toString().equals("")){
				ToastUtil.showShortToast(this, getString(R.string.nick_notnull));
			}else{
				ModifyUserInf modifyData = new ModifyUserInf();
				modifyData.setNickName(nickEdit.getText().toString());
				modifyData.setUDID(SystemUtil.getDeviceID(this));
				modifyData.setSessionID(mApplication.getUserInf().sessionID);
				modifyData.setUserID(mApplication.getUserInf().userID);
				task=new AsyncModifyUserInfTask(modifyHandler, this);
				// Either check passing is enough; with no connection the task is created but never
				// started, and only a toast is shown.
				if(SystemUtil.isWifiAvailable(this)||SystemUtil.isNetworkAvailable(this)){
					task.execute(modifyData);
				}else{
					ToastUtil.showShortToast(this,getString(R.string.network_isno_connect));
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
			this.finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// 修改个人信息Task数据处理
		private Handler modifyHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The task reports its stage in msg.what: BEGINNING shows the dialog, ERROR hides
				// it if showing and always toasts, and OK carries the updated User in msg.obj.
				switch (msg.what) {
				case AsyncModifyUserInfTask.STATE_INVOKE_BEGINNING:
					loadingDialog.show();
					loadingDialog.updateStatusText(getResources().getString(R.string.please_wait));
					break;
				case AsyncModifyUserInfTask.STATE_INVOKE_ERROR:
					String errorMessage=getResources().getString(R.string.modify_failed);
					if(loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
						loadingDialog.updateStatusText(errorMessage);
					}
					ToastUtil.showShortToast(getApplicationContext(),errorMessage);
					break;
				case AsyncModifyUserInfTask.STATE_INVOKE_OK:
					loadingDialog.dismiss();
					User userInf=(User)msg.obj;
					// An empty returned nickname leaves the stored "NICKNAME" preference
					// unchanged, but the screen still closes.
					if(!userInf.nickName.equals("")){
						SystemUtil.setPreferenceStringData(ModifyNickNameActivity.this, "NICKNAME", userInf.nickName);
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
