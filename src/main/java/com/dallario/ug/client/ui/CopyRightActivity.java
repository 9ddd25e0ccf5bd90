/*
 * A static screen. initView joins three string resources into one text, with a blank line after
 * the introduction and a line break between the two company lines. Both the on-screen back button
 * and the hardware BACK key finish the activity and play the right-slide exit animation.
 */
package com.dallario.ug.client.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 版权信息界面: shows the introduction and the copyright text from the strings.
 */
public class CopyRightActivity extends BaseActivity implements View.OnClickListener{
	/**返回键*/
	private Button mBackBtn;
	/**介绍和版权内容*/
	private TextView mContentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_detail);
		initView();
	}

	private void initView() {
		mBackBtn=(Button)findViewById(R.id.about_detail_backBtn);
		mContentTv=(TextView)findViewById(R.id.introduce_contentTv);
		mBackBtn.setOnClickListener(this);
		// For example, an introduction "A" and lines "B" and "C" show as A, an empty line, B, then
		// C.
		mContentTv.setText(getString(R.string.copyright_introduce)+"\n\n"
				+getString(R.string.copyright_company_name_below1)+"\n"
				+getString(R.string.copyright_company_name_below2));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_detail_backBtn:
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
		// super still runs after finish, so the default BACK handling happens as well.
		return super.onKeyDown(keyCode, event);
	}
}
