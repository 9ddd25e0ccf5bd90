/*
 * Hosts one web page full-screen: onCreate inflates the layout, then initView sets the title from
 * the "title" extra and loads the "url" extra with JavaScript on. The on-screen back button and
 * the hardware BACK key both close the screen with the same right-slide transition.
 */
package com.dallario.ug.client.ui.html;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dallario.ug.client.ui.BaseActivity;
import com.dallario.ug.client.ui.R;

/**
 * H5页面容器: shows the "title" extra and loads the "url" extra in its WebView.
 */
public class CommonHtml5ContainerActivity extends BaseActivity implements View.OnClickListener{
	/**返回键*/
	private Button mBackBtn;
	/**标题*/
	private TextView mTitleTv;
	/**页面*/
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_html5_container_activity);
		initView();
	}

	private void initView() {
		mBackBtn=(Button)findViewById(R.id.commont_back);
		mBackBtn.setOnClickListener(this);
		mTitleTv=(TextView)findViewById(R.id.chat_title);
		mTitleTv.setText(getIntent().getStringExtra("title"));
		mWebView=(WebView)findViewById(R.id.common_webview);
		// JavaScript is switched on before the load so scripts in the first page already run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接在本页面中打开
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commont_back:
			finish();
			// This has to come right after finish() so that this transition replaces the default
			// exit animation.
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK closes the screen even when the WebView has earlier pages in its history; every
		// other key goes straight to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}
}
