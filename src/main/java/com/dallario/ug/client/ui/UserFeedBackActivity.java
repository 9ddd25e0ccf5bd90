/*
 * Feedback screen: the user types text and presses commit, which checks that the text is not empty
 * and that a network exists, then runs AsyncFeedBackTask with invokeFeedBackHandler. The handler
 * shows the loading dialog when the task reports it has begun. On success it dismisses the dialog,
 * thanks the user and closes the screen; on failure it only dismisses the dialog and shows a
 * toast. Touching the layout hides the soft keyboard.
 */
package com.dallario.ug.client.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dallario.ug.client.entities.FeedBackData;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncFeedBackTask;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.ToastUtil;
import com.dallario.ug.client.widgets.LoadingDialog;

/**
* @ClassName: UserFeedBackActivity  
* @Description: 用户反馈意见
*/

public class UserFeedBackActivity extends BaseActivity implements View.OnClickListener{
	private EditText mIssueEdit;
	/**
	 * Created in initView; only invokeFeedBackHandler shows and dismisses it.
	 */
	private LoadingDialog loadingDialog = null;
	private RelativeLayout feedbackLayout;
	private ImageButton backBtn;
	private Button commitBtn;
	
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feed_back);
		//初始化组件
		initView();
		feedbackLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focused = UserFeedBackActivity.this.getCurrentFocus();
				if (focused != null) {
					imm.hideSoftInputFromWindow(focused.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Returning false leaves the event unconsumed, so normal touch handling of the
				// layout continues after the keyboard is hidden.
				return false;
			}
		});
	}
	
	private void initView(){
		mIssueEdit = (EditText)findViewById(R.id.FeedbackIssueEdit);
		loadingDialog = new LoadingDialog(this,R.style.LoadingDialogStyle);
		feedbackLayout = (RelativeLayout)findViewById(R.id.feedback_layout);
		backBtn = (ImageButton)findViewById(R.id.feedback_backBtn);
		backBtn.setOnClickListener(this);
		commitBtn = (Button)findViewById(R.id.feedback_commitBtn);
		commitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_backBtn:
			//返回按钮
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			break;
		case R.id.feedback_commitBtn:
			//提交按钮
			//检查反馈内容不能为空
			if (mIssueEdit.getText().toString().equals("")) {
				// Only an exactly empty string is rejected; text made only of spaces is still
				// submitted.
				ToastUtil.showShortToast(this, this.getString(R.string.input_empty));
				return ;
			}
			FeedBackData   fData  = new FeedBackData();
			fData.setContent(mIssueEdit.getText().toString());
			//准备异步提交用户反馈请求
			AsyncFeedBackTask feedBack = new AsyncFeedBackTask(invokeFeedBackHandler);
			//检测网络状态
			if (!SystemUtil.isWifiAvailable(this) && !SystemUtil.isNetworkAvailable(this)) {
				//无网络
				ToastUtil.showShortToast(this, this.getString(R.string.network_isno_connect));
				// The task object already exists here but is never executed when offline, so
				// nothing is sent and no dialog appears.
				return ;
			}
			//执行异步请求
			feedBack.execute(fData);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		}
		// After the back key finishes the screen, the default key handling still runs and its
		// result is returned.
		return super.onKeyDown(keyCode, event);
	}
	
	//用户反馈请求的处理回调结果
	private Handler invokeFeedBackHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AsyncFeedBackTask.STATE_INVOKE_BEGINNING:
				//异步请求开始，显示等待对话框
				loadingDialog.show();
				// The wait text is set after show, so it replaces whatever text the dialog opened
				// with.
				loadingDialog.updateStatusText(getResources().getString(R.string.please_wait));
				break;
			case AsyncFeedBackTask.STATE_INVOKE_SUCCESS:
				//反馈信息提交成功，关闭当前界面
				String thanks = getResources().getString(R.string.thanks_user);
				// Dismissed only when showing, so a result that arrives without a begin message is
				// handled the same way.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtil.showShortToast(getApplicationContext(), thanks);
				UserFeedBackActivity.this.finish();
				break;
			case AsyncFeedBackTask.STATE_INVOKE_FAILED:
				//请求未成功，关闭等待对话框并提示
				String failedMsg = "提交失败";
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// On failure the screen stays open so the user can resubmit.
				ToastUtil.show(getApplicationContext(), failedMsg, 2000);
				break;
			}
		}
	};
}
