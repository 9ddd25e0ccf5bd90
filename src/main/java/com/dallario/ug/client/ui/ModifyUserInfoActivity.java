/*
 * Profile screen. initView fills the views from the User held by UgApplication. onClick dispatches
 * every tap, including the buttons inside the popups, because the activity is passed as their
 * listener. Changes go out through three async tasks that all report to modifyHandler, which
 * writes the server's answer back into the shared User, into preferences and into the views. Head
 * images come from the camera or the gallery through onActivityResult. The nickname comes back
 * through the preference "NICKNAME" and not through a result intent.
 */
package com.dallario.ug.client.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.ModifyUserInf;
import com.dallario.ug.client.entities.User;
import com.dallario.ug.client.entities.UserExitData;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncExitTask;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncModifyUserInfTask;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncUploadPictureTask;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.ToastUtil;
import com.dallario.ug.client.widgets.LoadingDialog;
import com.dallario.ug.client.widgets.SelectExitPopuWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 个人信息界面: head image, account, nickname and gender of the logged-in user, the changes of
 * each, the password screen, and logout.
 */
public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener{
	/**拍照*/
	private static final int REQUEST_CAMERA = 1;
	/**从相册选择*/
	private static final int REQUEST_GALLERY = 2;
	/**修改昵称*/
	private static final int REQUEST_NICKNAME = 3;

	/**
	 * The anchor view that the bottom popups are shown against.
	 */
	private View rootLayout;
	private Button backBtn;
	private LinearLayout headLayout, nicknameLayout, genderLayout, pwdLayout;
	private ImageView headImg;
	private TextView accountTv, nicknameTv, genderTv;
	private Button exitBtn;
	private UgApplication mApplication;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	//显示等待提示框
	private LoadingDialog loadingDialog = null;
	/**选择头像/性别的弹出框*/
	private ChoicePopupWindow photoWindow, genderWindow;
	/**退出登录的弹出框*/
	private SelectExitPopuWindow exitWindow;
	/**拍照保存的文件*/
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		mApplication = (UgApplication) getApplication();
		initView();
	}

	private void initView() {
		loadingDialog = new LoadingDialog(this, R.style.LoadingDialogStyle);
		rootLayout=findViewById(R.id.modify_layout);
		backBtn=(Button)findViewById(R.id.modify_back_btn);
		headLayout=(LinearLayout)findViewById(R.id.headimg_layout);
		nicknameLayout=(LinearLayout)findViewById(R.id.nickname_layout);
		genderLayout=(LinearLayout)findViewById(R.id.gender_layout);
		pwdLayout=(LinearLayout)findViewById(R.id.pwd_layout);
		headImg=(ImageView)findViewById(R.id.user_head_img);
		accountTv=(TextView)findViewById(R.id.user_account_text);
		nicknameTv=(TextView)findViewById(R.id.user_nickname_text);
		genderTv=(TextView)findViewById(R.id.user_gender_text);
		exitBtn=(Button)findViewById(R.id.exit_login_btn);
		backBtn.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		pwdLayout.setOnClickListener(this);
		exitBtn.setOnClickListener(this);

		imageLoader = ImageLoader.getInstance();
		// The default head image stands in while loading, for an empty or null URL, and when
		// loading fails; images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_headimage)
				.showImageForEmptyUri(R.drawable.default_headimage)
				.showImageOnFail(R.drawable.default_headimage)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		// Shown as last stored in the application; nothing here reloads it from the server.
		User user = mApplication.getUserInf();
		accountTv.setText(user.loginName);
		nicknameTv.setText(user.nickName);
		genderTv.setText(user.gender);
		imageLoader.displayImage(user.headImage, headImg, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_back_btn:
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			break;
		case R.id.headimg_layout:
			// A new popup is made each time. The same activity listens to it, so its two buttons
			// arrive back in this switch as btn_take_photo and btn_pick_photo.
			photoWindow = new ChoicePopupWindow(this, R.layout.take_photo, R.id.btn_take_photo, R.id.btn_pick_photo, this);
			photoWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_take_photo:
			photoWindow.dismiss();
			// getExternalCacheDir returns null when external storage is unavailable, hence the
			// toast instead of starting the camera.
			File dir = getExternalCacheDir();
			if (dir == null) {
				ToastUtil.showShortToast(this, getString(R.string.no_sdcard));
			} else {
				// The file name is fixed, so each photo overwrites the previous one. The field
				// keeps the file for onActivityResult because, with EXTRA_OUTPUT, the camera
				// writes into this file and the result intent need not carry the image.
				photoFile = new File(dir, "head.jpg");
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(cameraIntent, REQUEST_CAMERA);
			}
			break;
		case R.id.btn_pick_photo:
			photoWindow.dismiss();
			// Picks from the external images collection; the chosen item's Uri comes back as
			// data.getData().
			Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, REQUEST_GALLERY);
			break;
		case R.id.nickname_layout:
			// ModifyNickNameActivity saves a changed name in "NICKNAME"; it starts from the name shown.
			SystemUtil.setPreferenceStringData(this, "NICKNAME", mApplication.getUserInf().nickName);
			// The name is also passed as the "nickname" extra, but only the preference carries the
			// edited value back.
			startActivityForResult(new Intent(this, ModifyNickNameActivity.class).putExtra("nickname", mApplication.getUserInf().nickName), REQUEST_NICKNAME);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.gender_layout:
			genderWindow = new ChoicePopupWindow(this, R.layout.gender_popmenu, R.id.gender_man_btn, R.id.gender_woman_btn, this);
			genderWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.gender_man_btn:
			genderWindow.dismiss();
			// The literal strings 男 and 女 are what is sent to the server and later shown in
			// genderTv.
			modifyGender("男");
			break;
		case R.id.gender_woman_btn:
			genderWindow.dismiss();
			modifyGender("女");
			break;
		case R.id.pwd_layout:
			// Started without a request code, so nothing on this screen refreshes after a password
			// change.
			startActivity(new Intent(this, ModifyUserPwdActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.exit_login_btn:
			// The activity is the popup's listener, so its buttons come back in this switch as
			// exit_cancel_btn and exit_confirm_btn.
			exitWindow = new SelectExitPopuWindow(this, this);
			exitWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.exit_cancel_btn:
			exitWindow.dismiss();
			break;
		case R.id.exit_confirm_btn:
			exitWindow.dismiss();
			UserExitData exitData = new UserExitData();
			exitData.setSessionID(mApplication.getUserInf().sessionID);
			exitData.setUDID(SystemUtil.getDeviceID(this));
			// Passing either check is enough. With neither, only a toast is shown and no request
			// is made.
			if(SystemUtil.isWifiAvailable(this)||SystemUtil.isNetworkAvailable(this)){
				// The session and device IDs are the only logout data. Local state is cleared only
				// once the handler receives STATE_INVOKE_PWD_OK.
				new AsyncExitTask(modifyHandler, this).execute(exitData);
			}else{
				ToastUtil.showShortToast(this, getString(R.string.network_isno_connect));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the gender through AsyncModifyUserInfTask.
	 */
	private void modifyGender(String gender) {
		// Gender is the only profile field set, so nickName and headImage stay null in this
		// request.
		ModifyUserInf modifyData = new ModifyUserInf();
		modifyData.setGender(gender);
		modifyData.setUDID(SystemUtil.getDeviceID(this));
		modifyData.setSessionID(mApplication.getUserInf().sessionID);
		modifyData.setUserID(mApplication.getUserInf().userID);
		if(SystemUtil.isWifiAvailable(this)||SystemUtil.isNetworkAvailable(this)){
			// The local gender is not changed here. modifyHandler updates it from the returned
			// User on success, so a failure leaves the old value on screen.
			new AsyncModifyUserInfTask(modifyHandler, this).execute(modifyData);
		}else{
			ToastUtil.showShortToast(this, getString(R.string.network_isno_connect));
		}
	}

	/**
	 * Uploads the picked or taken picture through AsyncUploadPictureTask.
	 */
	private void uploadHeadImage(Uri imageUri) {
		ModifyUserInf modifyData = new ModifyUserInf();
		modifyData.setHeadImage(imageUri.toString());
		// The Context is set only for uploads, because reading the local picture needs it.
		modifyData.setContext(this);
		modifyData.setUDID(SystemUtil.getDeviceID(this));
		modifyData.setSessionID(mApplication.getUserInf().sessionID);
		modifyData.setUserID(mApplication.getUserInf().userID);
		if(SystemUtil.isWifiAvailable(this)||SystemUtil.isNetworkAvailable(this)){
			new AsyncUploadPictureTask(modifyHandler, this).execute(modifyData);
		}else{
			ToastUtil.showShortToast(this, getString(R.string.network_isno_connect));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				// The camera wrote into photoFile, so that file's Uri is uploaded. A cancelled
				// capture, which is not RESULT_OK, uploads nothing.
				uploadHeadImage(Uri.fromFile(photoFile));
			}
			break;
		case REQUEST_GALLERY:
			// With both null checks, a result that carries no Uri is ignored.
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				uploadHeadImage(data.getData());
			}
			break;
		// Handled for any result code, including cancel. In that case the preference still holds
		// the name written before launching, so the display stays the same.
		case REQUEST_NICKNAME:
			// ModifyNickNameActivity sets no result; a changed name is in "NICKNAME".
			User user = mApplication.getUserInf();
			// The current name is the fallback when the key is missing.
			user.nickName = SystemUtil.getPreferenceData(this, "NICKNAME", user.nickName);
			nicknameTv.setText(user.nickName);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 修改头像(1,2,4)、性别(1,2,3)和退出登录(12,9,11)Task数据处理
	private Handler modifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			User userInf;
			switch (msg.what) {
			case AsyncModifyUserInfTask.STATE_INVOKE_BEGINNING:
			case AsyncExitTask.STATE_INVOKE_BEGINNING:
				// The beginning case shows the loading dialog, and every later case dismisses it.
				loadingDialog.show();
				loadingDialog.updateStatusText(getResources().getString(R.string.please_wait));
				break;
			case AsyncModifyUserInfTask.STATE_INVOKE_ERROR:
				loadingDialog.dismiss();
				ToastUtil.showShortToast(getApplicationContext(), getResources().getString(R.string.modify_failed));
				break;
			case AsyncModifyUserInfTask.STATE_INVOKE_OK:
				loadingDialog.dismiss();
				userInf = (User) msg.obj;
				// The answer is copied into the shared User, saved under "GENDER" and shown, so
				// the three stay in step.
				mApplication.getUserInf().gender = userInf.gender;
				SystemUtil.setPreferenceStringData(ModifyUserInfoActivity.this, "GENDER", userInf.gender);
				genderTv.setText(userInf.gender);
				break;
			case AsyncUploadPictureTask.STATE_INVOKE_HEADIMAGE:
				loadingDialog.dismiss();
				userInf = (User) msg.obj;
				// The server's head image URL replaces the local one everywhere, and imageLoader
				// fetches the picture from that URL.
				mApplication.getUserInf().headImage = userInf.headImage;
				SystemUtil.setPreferenceStringData(ModifyUserInfoActivity.this, "HEADIMG", userInf.headImage);
				imageLoader.displayImage(userInf.headImage, headImg, options);
				break;
			case AsyncExitTask.STATE_INVOKE_PWD_OK:
				loadingDialog.dismiss();
				// 退出登录: the saved password is cleared so that no automatic login follows; the
				// account name stays for the login screen.
				mApplication.setLoginFlag(false);
				SystemUtil.setPreferenceStringData(ModifyUserInfoActivity.this, "PASSWORD", "");
				// Finishing returns to the previous screen once logout succeeds; on failure the
				// screen stays open.
				finish();
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
				break;
			case AsyncExitTask.STATE_INVOKE_ERROR:
				loadingDialog.dismiss();
				ToastUtil.showShortToast(getApplicationContext(), getResources().getString(R.string.user_exit_fail));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Bottom popup with two choices (take_photo, gender_popmenu), built like SelectExitPopuWindow.
	 * Both buttons go to the given listener; a touch outside or BACK closes it.
	 */
	private static class ChoicePopupWindow extends PopupWindow {
		/**
		 * Both buttons share one listener, so callers tell them apart by view id.
		 */
		public ChoicePopupWindow(Context context, int layout, int firstBtn, int secondBtn, View.OnClickListener itemsOnClick) {
			super(context);
			// Inflated with a null parent, so the layout's root layout params are not applied;
			// width and height are set below instead.
			View menuView = LayoutInflater.from(context).inflate(layout, null);
			menuView.findViewById(firstBtn).setOnClickListener(itemsOnClick);
			menuView.findViewById(secondBtn).setOnClickListener(itemsOnClick);
			this.setContentView(menuView);
			// Full width and content height, and callers show it at the bottom with
			// showAtLocation.
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// Being focusable and having a background drawable are the settings that let outside
			// touches and BACK reach the window.
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
}
