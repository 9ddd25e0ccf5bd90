package com.dallario.ug.client.slidingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.ui.AboutUsActivity;
import com.dallario.ug.client.ui.CaptureActivity;
import com.dallario.ug.client.ui.LoginActivity;
import com.dallario.ug.client.ui.ModifyUserInfoActivity;
import com.dallario.ug.client.ui.MsgCenterActivity;
import com.dallario.ug.client.ui.R;
import com.dallario.ug.client.ui.RecommendActivity;
import com.dallario.ug.client.ui.SettingActivity;
import com.dallario.ug.client.ui.UserFeedBackActivity;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.UGContants;
import com.dallario.ug.client.utilities.UmengStatistical;
import com.umeng.analytics.MobclickAgent;

/**
 * Side menu for the main screen. The host activity must be a RecommendActivity, because onCreate
 * casts getActivity() to that type.
 */
public class MainMenuFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout mLogoLayout;
	public static final int REQUEST_LOGIN_Modify_CODE =2;
	private static final int REQUEST_LOGIN_CAPTURE_CODE = 1;
	private RelativeLayout mHomeLayout;
	private RelativeLayout mCustomLayout;
	private RelativeLayout mCodeLayout;
	private RelativeLayout mMessageLayout;
	private ImageView msgImg;
	private RelativeLayout mSettingLayout;
	private RelativeLayout mFeedbackLayout;
	private RelativeLayout mAboutLayout;
	private LayoutInflater layoutInflater = null;
	private RecommendActivity mActivity = null;
	/**
	 * Created with the fragment and registered on the host activity in onCreate. It writes to
	 * msgImg, which is only assigned in onCreateView.
	 */
	private MessageBroadCast mReceiver = new MessageBroadCast();
	private UgApplication mApplication;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment survives configuration changes, so onCreate and the receiver registration
		// run once per fragment instance, not once per activity.
		setRetainInstance(true);
		mActivity = (RecommendActivity) getActivity();
		mApplication = (UgApplication)getActivity().getApplication();
		// Only ATTENTION_NOTIFY_NEW reaches mReceiver. Broadcasts sent while the menu view is not
		// yet inflated would find msgImg still null.
		IntentFilter intentFilter = new IntentFilter(UGContants.ATTENTION_NOTIFY_NEW);  
		mActivity.registerReceiver(mReceiver, intentFilter);  
	
	}

	@Override
	public void onDestroy() {
		mActivity.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		layoutInflater = LayoutInflater.from(mActivity);
		// With a null parent, the layout_* attributes on the root of fragment_menu are not
		// applied.
		View menuView = layoutInflater.inflate(R.layout.fragment_menu, null);
		mLogoLayout = (RelativeLayout)menuView.findViewById(R.id.menu_logo_layout);
		mHomeLayout = (RelativeLayout) menuView.findViewById(R.id.menu_homepage_layout);
		mCustomLayout = (RelativeLayout) menuView.findViewById(R.id.menu_custom_layout);
		mMessageLayout = (RelativeLayout) menuView.findViewById(R.id.menu_message_layout);
		mSettingLayout = (RelativeLayout) menuView.findViewById(R.id.menu_setting_layout);
		mFeedbackLayout = (RelativeLayout) menuView.findViewById(R.id.menu_feedback_layout);
		mAboutLayout = (RelativeLayout) menuView.findViewById(R.id.menu_about_layout);
		mCodeLayout = (RelativeLayout) menuView.findViewById(R.id.menu_code_layout);
		msgImg=(ImageView) menuView.findViewById(R.id.msg_notify_img);
		mLogoLayout.setOnClickListener(this);
		mHomeLayout.setOnClickListener(this);
		mCustomLayout.setOnClickListener(this);
		mMessageLayout.setOnClickListener(this);
		mSettingLayout.setOnClickListener(this);
		mFeedbackLayout.setOnClickListener(this);
		mAboutLayout.setOnClickListener(this);
		mCodeLayout.setOnClickListener(this);
		return menuView;
		
		
	}
	@Override
	public void onResume() {
	    super.onResume();
	    /** Show the unread-message badge if there are unread messages */
	    if(SystemUtil.getPreferenceData(mActivity, "isRead", true)==false){
	    	msgImg.setVisibility(View.VISIBLE);
	    }
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code remembers which menu item needed a login. After a successful login,
		// the user is sent on to that screen. Any other result code leaves the menu as it is.
		switch (requestCode) {
		case REQUEST_LOGIN_CAPTURE_CODE:
			if (resultCode == Activity.RESULT_OK) {
				startActivity(new Intent(mActivity, CaptureActivity.class));
				mActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			break;
			
		case REQUEST_LOGIN_Modify_CODE:
			if(resultCode==Activity.RESULT_OK){
				startActivity(new Intent(mActivity,ModifyUserInfoActivity.class));
				mActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_homepage_layout:
			mActivity.toggle();
			break;
		case R.id.menu_custom_layout:
			MobclickAgent.onEvent(mActivity, UmengStatistical.USER_INF);
			// Logged-in users go straight to the profile screen. Others log in first and continue
			// through onActivityResult with REQUEST_LOGIN_Modify_CODE.
			if(mApplication.isLoginFlag){
				startActivity(new Intent(mActivity, ModifyUserInfoActivity.class));
				mActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				
			}else{
				startActivityForResult(new Intent(mActivity, LoginActivity.class),REQUEST_LOGIN_Modify_CODE);
				mActivity.overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
			}
			 
			break;
		case R.id.menu_message_layout:
			startActivity(new Intent(mActivity, MsgCenterActivity.class));
			// The flag is stored before the broadcast, so the next onResume does not show the
			// badge again.
			SystemUtil.setPreferenceBooleanData(mActivity, "isRead", true);
			mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			msgImg.setVisibility(View.GONE);
			/** Broadcast so that other screens hide their message badge too */
	        Intent mIntent = new Intent(UGContants.MESSAGE_RECOMMEND_IMG);
			mActivity.sendBroadcast(mIntent);
			break;
		case R.id.menu_code_layout:
			// Scanning needs a login. Otherwise LoginActivity runs first, and
			// REQUEST_LOGIN_CAPTURE_CODE resumes the scan on success.
			if(mApplication.isLoginFlag){
				startActivity(new Intent(mActivity, CaptureActivity.class));
				mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else{
				startActivityForResult(new Intent(mActivity, LoginActivity.class), REQUEST_LOGIN_CAPTURE_CODE);
				mActivity.overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
			}
		
			break;
		case R.id.menu_setting_layout:
			startActivity(new Intent(mActivity,SettingActivity.class));
			mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
			break;	
		case R.id.menu_feedback_layout:
			startActivity(new Intent(mActivity, UserFeedBackActivity.class));
			mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.menu_about_layout:
			startActivity(new Intent(mActivity,AboutUsActivity.class));
			mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
			break;
		
		default:
			break;
		}
	}
	/**
	 * Shows the message badge when a new-message notification arrives.
	 */
	public class MessageBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			// Only sets the badge. The "isRead" preference is not changed here.
			if (action.equals(UGContants.ATTENTION_NOTIFY_NEW)) {
				msgImg.setVisibility(View.VISIBLE);				
			}		
			
		}
	}

}
