/*
 * Shows a grid of goods for the entry named by the "eid" intent extra, titled with the
 * "marketName" extra. onCreate reads both extras, builds the views, then getData either shows the
 * no-network panel or starts AsyncMallDetailTask with eid. The task reports back through
 * mallHandler: the begin code shows the loading dialog, success fills the grid or shows the empty
 * panel, and both end codes dismiss the dialog. The no-data button reruns getData, and the back
 * key finishes with a slide-right transition.
 */
package com.dallario.ug.client.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallario.ug.client.entities.Goods;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncMallDetailTask;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.widgets.LoadingDialog;
import com.dallario.ug.client.widgets.MarketsGridviewAdapter;

import java.util.List;

/**
 * 
 * @Title: MallDetailActivity.java
 * @Package com.dallario.ug.client.ui
 * @Description:商场详情页
 * 
 */
public class MallDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private GridView mGridView = null;
	private MarketsGridviewAdapter mGridviewAdapter;
	private LoadingDialog loadingDialog = null;
	private ImageButton backBtn;
	private Button noDataBtn;
	private String eid;
	private String marketName;
	private LinearLayout noDataLayout;
	private TextView noDataTextView;
	private TextView titleTV;
	/**
	 * Replaced on every getData call, so the dialog's back handler always calls Exit on the most
	 * recent attempt.
	 */
	private AsyncMallDetailTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_malldetail);
		// getStringExtra yields null when the caller left the extra out, and that null is passed
		// to the task as it is.
		eid = getIntent().getStringExtra("eid");
		marketName = getIntent().getStringExtra("marketName");
		initView();
		getData();
	}

	private void initView() {
		loadingDialog = new LoadingDialog(this, R.style.LoadingDialogStyle);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		noDataBtn = (Button) findViewById(R.id.no_data_btn);
		noDataBtn.setOnClickListener(this);
		noDataTextView = (TextView) findViewById(R.id.no_data_text);
		titleTV=(TextView) findViewById(R.id.mall_metail_title);
		titleTV.setText(marketName);
		backBtn = (ImageButton) findViewById(R.id.mall_detail_back);
		backBtn.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.mark_detail_grid);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The dialog takes key events while it is showing, so onKeyDown never sees this back
		// press. This listener finishes the page and stops the running task instead. Returning
		// false lets the dialog's own back handling run as well.
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					overridePendingTransition(R.anim.push_right_out,
							R.anim.push_right_in);
					if (task!=null) {
						task.Exit();
					}
				}
				return false;
			}
		});
	}

	/**
	 * A new task object is built even when offline, so a later retry never reuses an earlier one.
	 */
	private void getData() {
		task = new AsyncMallDetailTask(mallHandler);
		// The page counts as offline only when both checks fail. If either connection is
		// available, the request starts.
		if (!SystemUtil.isWifiAvailable(this)
				&& !SystemUtil.isNetworkAvailable(this)) {
			noDataLayout.setVisibility(View.VISIBLE);
			noDataTextView.setText(getString(R.string.network_isno_connect));
		} else {
			noDataLayout.setVisibility(View.GONE);
			task.execute(eid);
		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may touch views.
	 */
	private Handler mallHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AsyncMallDetailTask.STATE_INVOKE_SUCCESS:
				// msg.obj must be a non-null List<Goods>, because size() is called on it.
				List<Goods> data = (List<Goods>) msg.obj;
				System.out.println(data);
				mGridView.setVisibility(View.VISIBLE);
				// An empty list hides the grid and shows the no_data text with the retry button
				// hidden. One or more goods get a new adapter each time.
				if (data.size() > 0) {
					mGridviewAdapter = new MarketsGridviewAdapter(
							MallDetailActivity.this,
							data);
					mGridView.setAdapter(mGridviewAdapter);
					mGridviewAdapter.notifyDataSetChanged();
				} else {
					mGridView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					noDataBtn.setVisibility(View.GONE);
					noDataTextView.setText(getString(R.string.no_data));
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			// Failure only dismisses the dialog. The grid and the panel keep whatever state they
			// had.
			case AsyncMallDetailTask.STATE_INVOKE_FAILED:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case AsyncMallDetailTask.STATE_INVOKE_BEGINNING:
				// The dialog is shown first, then its status text is set to the loading string.
				loadingDialog.show();
				loadingDialog.updateStatusText(getResources().getString(R.string.loading_data));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_detail_back:
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			break;
		// Retry runs the whole getData path again, including the connectivity check.
		case R.id.no_data_btn:
			getData();
			break;
		}
	}

	/**
	 * After finishing, the super call still runs, so the default back handling also applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
