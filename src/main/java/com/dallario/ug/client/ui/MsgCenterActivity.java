/*
 * Shows stored messages in a pull-to-refresh list and opens the target each one points to.
 * Messages are read with DBUtil.queryMsgData(index, count), and each pull raises count by five and
 * reloads. The fields msgList, index and count are shared by the initial load, the refresh
 * listener and the item click listener. A tapped message's type picks its destination: a web page
 * in CommonHtml5ContainerActivity, MarketActivity or MerDetailActivity.
 */
package com.dallario.ug.client.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.db.DBUtil;
import com.dallario.ug.client.entities.NMessage;
import com.dallario.ug.client.ui.html.CommonHtml5ContainerActivity;
import com.dallario.ug.client.utilities.ToastUtil;
import com.dallario.ug.client.widgets.MsgAdapter;
import com.dallario.ug.client.widgets.PullToRefreshBase;
import com.dallario.ug.client.widgets.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton mBackBtn;
	private PullToRefreshListView mPullRefreshListView;
	private List<NMessage> msgList=new ArrayList<NMessage>();
	private MsgAdapter mAdapter;
	/**
	 * Query arguments: index stays 0, and count starts at 5 and grows by 5 on every pull, so after
	 * two pulls the query is queryMsgData(0, 15).
	 */
	private int index = 0;
	private int count = 5;
	/**
	 * Assigned after initView; only the click listener reads it, and no click can be dispatched
	 * before onCreate returns.
	 */
	private UgApplication mApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);
		initView();
		mApplication = (UgApplication) getApplication();
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.msg_center_backBtn);
		mBackBtn.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.msg_list);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		// A transparent selector and cache hint plus no divider leave each row's look entirely to
		// MsgAdapter.
		actualListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		actualListView.setCacheColorHint(Color.TRANSPARENT);
		actualListView.setDivider(null);
		actualListView.setOnItemClickListener(onItemListener);
		msgList = DBUtil.queryMsgData(index, count);
		mAdapter = new MsgAdapter(this, msgList);
		actualListView.setAdapter(mAdapter);
		// Jumps to the last row after the first load; it is skipped on an empty list, where
		// getCount() - 1 would be -1.
		if (msgList.size() > 0) {
			actualListView.setSelection(actualListView.getAdapter().getCount() - 1);
		}
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				count = count + 5;
				List<NMessage> newList = DBUtil.queryMsgData(index, count);
				// An empty result keeps the old rows. Otherwise the contents are swapped in place,
				// so the list object passed to MsgAdapter and indexed by the click listener stays
				// the same.
				if (newList.size() > 0) {
					msgList.removeAll(msgList);
					msgList.addAll(newList);
					mAdapter.notifyDataSetChanged();
				}
				// Called on every path, so the pull header resets even when nothing new was
				// loaded.
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_center_backBtn:
			finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			// position is used directly as the index into msgList.
			NMessage msg = msgList.get(position);
			String ugUrl = msg.getMsgUrl();
			// Type 0 needs a non-empty URL and a logged-in user; an empty URL does nothing, and a
			// user who is not logged in gets a toast instead.
			if (msg.getMsgType() == 0) {
				// 启动webView组件
				if (!ugUrl.equals("")) {
					if(mApplication.isLoginFlag){
						String defaultName = "活动详情";
						// The message name becomes the page title unless it is empty, in which
						// case the fixed default title stays.
						if (!msg.getMsgName().equals("")) {
							defaultName = msg.getMsgName();
						}
						startActivity(new Intent(MsgCenterActivity.this,CommonHtml5ContainerActivity.class).putExtra("url", ugUrl).putExtra("title", defaultName));
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}else{
						ToastUtil.showShortToast(MsgCenterActivity.this, "请先到个人中心登录!");
					}
				}
			} else if (msg.getMsgType() == 1) {
				startActivity(new Intent(MsgCenterActivity.this, MarketActivity.class).putExtra("mid", msg.getMallID()));
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			} else if (msg.getMsgType() == 2) {
				// The message's mall ID is sent as the merID extra with an empty merName; types
				// other than 0, 1 and 2 are ignored.
				startActivity(new Intent(MsgCenterActivity.this,MerDetailActivity.class).putExtra("merID", msg.getMallID()).putExtra("merName", ""));
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		}
	};

}
