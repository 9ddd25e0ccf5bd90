/*
 * Shows one local page in a WebView. initView loads the asset URL once at creation, and nothing
 * else navigates it. The back button and the hardware BACK key both finish the activity with the
 * right-slide animation, so BACK never steps back through the WebView's history.
 */
package com.dallario.ug.client.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/**
 * 帮助中心: shows the help page that ships with the app (assets/help.html).
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener{
	/**帮助页面地址*/
	private static final String HELP_URL = "file:///android_asset/help.html";
	/**返回键*/
	private Button mBackBtn;
	/**帮助页面*/
	private WebView mHelpWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		initView();
	}

	private void initView() {
		mBackBtn=(Button)findViewById(R.id.help_center_back);
		mBackBtn.setOnClickListener(this);
		mHelpWeb=(WebView)findViewById(R.id.help_web);
		mHelpWeb.loadUrl(HELP_URL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_center_back:
			finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
			break;
		default:
			break;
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
