package com.dallario.ug.client.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Read-only detail screen for a discount. Its text comes from the "dis_content" extra.
 */
public class DiscountInfActivity extends BaseActivity{
	
	private ImageButton backBtn=null;
	private TextView contentTv=null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dis_info_detail);
		initView();
	}
	
	private void initView() {
		backBtn=(ImageButton)findViewById(R.id.dis_detail_backBtn);
		contentTv=(TextView)findViewById(R.id.dis_detail_contentTv);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
				
			}
		});
		
		// If the caller left out "dis_content", getStringExtra returns null and the view stays
		// empty.
		contentTv.setText(getIntent().getStringExtra("dis_content"));
		
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes first so the right-slide exit animation is used. The key still goes to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}
}
