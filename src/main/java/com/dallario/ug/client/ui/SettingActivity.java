/*
 * Settings screen that clears caches, checks for an app update, switches push notifications on or
 * off and picks the hour window they may arrive in. Settings are kept in preferences through
 * SystemUtil under NOTIFYON, NOTIFYSTARTTIME and NOTIFYENDTIME, and the on/off state is also
 * mirrored onto UgApplication by setTimeTableRowState. initView loads the stored values into the
 * views before it attaches the listeners, and onResume reapplies the application's flag on every
 * return to the screen. The time row opens SelectTimePopupWindow, whose confirm button stores the
 * chosen wheel positions as hours.
 */
package com.dallario.ug.client.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallario.ug.client.ui.R;
import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.ToastUtil;
import com.dallario.ug.client.utilities.UmengStatistical;
import com.dallario.ug.client.widgets.SelectTimePopupWindow;
import com.dallario.ug.client.widgets.WheelView;
import com.dallario.ug.client.widgets.switchButton.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity  implements View.OnClickListener {

	/**
	 * 返回按钮
	 */
	private ImageButton mBackBtn = null;
	
	/**
	 * 清除缓存的布局
	 */
	private RelativeLayout mClearLayout;
	/**
	 * 升级的布局
	 */
	private RelativeLayout mVersionLayout;
	/**
	 * 接收推送消息的布局
	 */
	private RelativeLayout mNotifyLayout;
	/**
	 * 接收推送消息的时间段
	 */
	private RelativeLayout mTimeLayout;
	/**
	 * 接收推送消息的复选按钮
	 */
	private SwitchButton notifyCheckbox;
	/**
	 * 接收推送消息的复选按钮是否被点击过(过滤选择时间段的页面返回时调用setChecked事件)
	 */
	private boolean notifyCheckboxIsChanged = true;
	
	/**
	 * Refreshed from the application on every resume; it decides whether the switch can be clicked
	 * and whether the time row is enabled.
	 */
	private boolean isNotify = true;
	
	/**
	 * 接收推送消息的时间段
	 */
	private TextView timeRowQuantumTv = null;


	/**
	 * Hours kept as the strings stored in preferences, defaulting to "8" and "18".
	 */
	private String notifyStartTime;
	private String notifyEndTime;

	/**
	 * 选择时间中间页面对象
	 */
	private SelectTimePopupWindow timeWindow;
	
	/**
	 * 接收推送消息里时间提示text
	 */
	private TextView timeRowPromptTv;
	
	/**
	 * 自定义application
	 */
	private UgApplication application;
	/**
	 * 图片加载
	 */
	private ImageLoader imageLoader = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		application = (UgApplication) getApplication();
		initView();
	}	
	
	
	
	@Override
	protected void onResume() {
		// setTimeTableRowState writes the same flag back to the application, so this read then
		// write leaves the flag unchanged while restyling the time row.
		isNotify = application.getNotify();
		notifyCheckbox.setClickable(isNotify);
		setTimeTableRowState(isNotify);
		super.onResume();
		MobclickAgent.onResume(this);
	}



	private void initView() {
		mBackBtn = (ImageButton)findViewById(R.id.setting_backBtn);
		mClearLayout = (RelativeLayout) findViewById(R.id.cache_clear_layout);
		mVersionLayout = (RelativeLayout) findViewById(R.id.new_version_layout);
		mNotifyLayout = (RelativeLayout)findViewById(R.id.notify_onoff_layout);
		mTimeLayout = (RelativeLayout)findViewById(R.id.notify_time_layout);
		
		timeRowQuantumTv = (TextView) findViewById(R.id.receive_time);
		timeRowPromptTv = (TextView) findViewById(R.id.timeRowPromptTv);
		
		
		notifyStartTime = SystemUtil.getPreferenceData(SettingActivity.this, "NOTIFYSTARTTIME", "8");
		notifyEndTime = SystemUtil.getPreferenceData(SettingActivity.this, "NOTIFYENDTIME", "18");
		// With the defaults this shows "8:00~18:00".
		timeRowQuantumTv.setText(notifyStartTime + ":00~" + notifyEndTime + ":00");
		
		notifyCheckbox = (SwitchButton)findViewById(R.id.setting_notify_checkbox);
		// The switch is set here before its listener is attached, so loading the stored state does
		// not write it back to preferences.
		boolean notifyChecked = SystemUtil.getPreferenceData(SettingActivity.this, "NOTIFYON", true);
		if (notifyChecked) {
			notifyCheckbox.setChecked(true);
			setTimeTableRowState(true);
		} else {
			notifyCheckbox.setChecked(false);
			setTimeTableRowState(false);
		}
		notifyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// The listener reads isChecked rather than its boolean argument, restyles the time
				// row and stores the new state under NOTIFYON, but only while
				// notifyCheckboxIsChanged is true.
				if (notifyCheckboxIsChanged) {
					if (notifyCheckbox.isChecked()) {
						setTimeTableRowState(true);
						SystemUtil.setPreferenceBooleanData(SettingActivity.this, "NOTIFYON", true);
					} else {
						setTimeTableRowState(false);
						SystemUtil.setPreferenceBooleanData(SettingActivity.this, "NOTIFYON", false);
					}
				}
			}
			
		});
		
		mBackBtn.setOnClickListener(this);
		mClearLayout.setOnClickListener(this);
		mVersionLayout.setOnClickListener(this);
		mNotifyLayout.setOnClickListener(this);
		mTimeLayout.setOnClickListener(this);
		imageLoader = ImageLoader.getInstance();
		
	}
	
	/**
	 * Enables or disables the time row, copies the flag to the application, and colours both time
	 * texts black when on and gray when off.
	 */
	private void setTimeTableRowState(boolean isChecked) {
		mTimeLayout.setEnabled(isChecked);
		application.setNotify(isChecked);
		if (isChecked) {
			timeRowPromptTv.setTextColor(Color.BLACK);
			timeRowQuantumTv.setTextColor(Color.BLACK);
		} else {
			timeRowPromptTv.setTextColor(Color.GRAY);
			timeRowQuantumTv.setTextColor(Color.GRAY);
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_backBtn:
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			break;
		case R.id.cache_clear_layout:
			// The analytics event is logged before the app cache and the image loader's caches are
			// cleared, then a toast confirms.
			MobclickAgent.onEvent(SettingActivity.this, UmengStatistical.CLEAR_CACHE);
			SystemUtil.clearAppCache(SettingActivity.this);
			// 清除图片加载器的缓存(includes both memory cache entries and disk cache entries)
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
			ToastUtil.showShortToast(SettingActivity.this, "清除缓存成功");
			break;
		case R.id.new_version_layout:
			// Automatic popup is turned off so the listener below decides what to show; statuses
			// other than 0 to 3 give no feedback.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			    @Override
			    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			        switch (updateStatus) {
			        case 0: // has update
			            UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
			            break;
			        case 1: // has no update
			        	ToastUtil.showLongToast(SettingActivity.this, "当前为最新版本 !");
			            break;
			        case 2: // none wifi
			        	ToastUtil.showLongToast(SettingActivity.this, "没有wifi连接， 只在wifi下更新 !");
			            break;
			        case 3: // time out
			        	ToastUtil.showLongToast(SettingActivity.this, "更新超时 !");
			            break;
			        }
			    }
			});
			UmengUpdateAgent.update(this);
			break;
		case R.id.notify_onoff_layout:
			notifyCheckboxIsChanged = true;
			// Tapping the whole row flips the switch and stores the new state, the same state
			// change and preference write that the switch listener makes.
			if (notifyCheckbox.isChecked()) {
				notifyCheckbox.setChecked(false);
				setTimeTableRowState(false);
				SystemUtil.setPreferenceBooleanData(SettingActivity.this, "NOTIFYON", false);
			} else {
				notifyCheckbox.setChecked(true);
				SystemUtil.setPreferenceBooleanData(SettingActivity.this, "NOTIFYON", true);
				setTimeTableRowState(true);
			}
			break;
		case R.id.notify_time_layout:
			// The window is rebuilt on every tap and shown at the bottom centre of setting_layout,
			// with itemsOnClick handling its buttons.
			MobclickAgent.onEvent(SettingActivity.this, UmengStatistical.TIME_ROW_ISNO);
			//实例化SelectTimePopupWindow
			timeWindow = new SelectTimePopupWindow(SettingActivity.this, itemsOnClick);
			//显示窗口
			timeWindow.showAtLocation((View) findViewById(R.id.setting_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
			break;
		default:
			break;
		}
	}
	
	//为弹出窗口实现监听类
	private View.OnClickListener  itemsOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The popup is dismissed for any button, and only the confirm button saves anything.
			timeWindow.dismiss();
			switch (v.getId()) {
			case R.id.time_select_confirm_btn:
				WheelView startHours = (WheelView) timeWindow.getContentView().findViewById(R.id.start_hour);
				WheelView endHours = (WheelView) timeWindow.getContentView().findViewById(R.id.end_hour);
				
				// Each wheel's current item index is stored directly as the hour, so index 9
				// becomes "9" and is shown as "9:00".
				String startTime = startHours.getCurrentItem() + "";
				String endTime = endHours.getCurrentItem() + "";
				
				SystemUtil.setPreferenceStringData(SettingActivity.this, "NOTIFYSTARTTIME", startTime);
				SystemUtil.setPreferenceStringData(SettingActivity.this, "NOTIFYENDTIME", endTime);
				
				timeRowQuantumTv.setText(startTime + ":00~" + endTime + ":00");
				
				break;
			default:
				break;
			}
		}

	};



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same exit as the back button: finish with the slide animation, and the key is still
		// passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}

}
