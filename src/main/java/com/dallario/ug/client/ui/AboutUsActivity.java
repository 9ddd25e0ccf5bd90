package com.dallario.ug.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout mAboutLayout;
	private RelativeLayout mCopyrightLayout;
	private RelativeLayout helpBtn;
	private ImageButton backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_copyright);
		initView();
	}
	private void initView() {
		mAboutLayout=(RelativeLayout) findViewById(R.id.more_copyright_about_btn);
		mCopyrightLayout=(RelativeLayout) findViewById(R.id.more_copyright_conn_btn);
		helpBtn = (RelativeLayout)findViewById(R.id.help_center);
		backBtn=(ImageButton)findViewById(R.id.au_back_btn);
		
		mAboutLayout.setOnClickListener(this);
		mCopyrightLayout.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		helpBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutUsActivity.this,HelpCenterActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.au_back_btn:
			finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
			break;		
		case R.id.more_copyright_about_btn:
			startActivity(new Intent(this, ContactActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.more_copyright_conn_btn:
			startActivity(new Intent(this,CopyRightActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity finishes before super handles the key, so the custom exit animation
		// replaces the default one.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
