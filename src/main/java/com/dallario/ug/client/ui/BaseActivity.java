package com.dallario.ug.client.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.dallario.ug.client.UgApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Every screen extending this has no title bar, counts in analytics and holds the
 * "AttentionActivity" listener key only while in the foreground.
 */
public class BaseActivity extends Activity{

	private UgApplication mUgApplication;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set. Moving this after
		// setContentView throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mUgApplication=(UgApplication)getApplication();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Must stay paired with the add in onResume, or the key stays registered after the screen
		// leaves.
		mUgApplication.pushMessageListener.remove("AttentionActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mUgApplication.pushMessageListener.add("AttentionActivity");
		MobclickAgent.onResume(this);
	}	
}
