package com.dallario.ug.client.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallario.ug.client.utilities.UmengStatistical;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the app version and lets the user dial customer service.
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener{
	/**返回键*/
	private ImageButton mBackBtn;
	/**联系微博*/
	private LinearLayout mWeiboLayout;
	/**联系客服*/
	private LinearLayout mPhoneLayout;
	/**版本号*/
	private TextView     mVersionTv;
	/**手机号*/
	private TextView     mPhoneTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_method);
		initView();
	}
	private void initView() {
		mWeiboLayout=(LinearLayout) findViewById(R.id.weibo_layout);
		mPhoneLayout=(LinearLayout) findViewById(R.id.phone_layout);
		mPhoneTv=(TextView) findViewById(R.id.customer_service_phone);
		mVersionTv=(TextView) findViewById(R.id.versionTv);
		// Must run after mVersionTv is found, since it writes into that view.
		getVersionInf();
		mBackBtn=(ImageButton)findViewById(R.id.contact_back);
		mBackBtn.setOnClickListener(this);
		mWeiboLayout.setOnClickListener(this);
		mPhoneLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_back:
			finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
			break;
		
		case R.id.phone_layout:
			MobclickAgent.onEvent(this, UmengStatistical.SHOP_PHONE);
			// Dials whatever the phone TextView shows. ACTION_DIAL only opens the dialer with the
			// number filled in. It does not place the call.
			Uri uri = Uri.parse("tel:"+mPhoneTv.getText().toString());
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	private void getVersionInf() {
		PackageManager pm=getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			// For example, a versionName of "2.1" shows "优逛V2.1". If the lookup fails, the
			// layout's default text stays.
			mVersionTv.setText("优逛V"+pi.versionName);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}
}
