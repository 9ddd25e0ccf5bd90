/*
 * Shows one market identified by the "mid" intent extra: a poster pager with an indicator, a
 * theme-goods grid, a promotions list, and actions for map location, dialing, sharing and follow.
 * getData starts AsyncMarketTask, and marketHandler stores each successful result in the market
 * field. The click handlers, the share text and the promotion-list clicks read that field later.
 * Until a load succeeds they read an empty Market. mScrollView is looked up only in onResume, so
 * the handler relies on onResume having run before a result arrives. onResume and onPause add and
 * remove a push-listener key and report the page to MobclickAgent.
 */
package com.dallario.ug.client.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.Market;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncMarketTask;
import com.dallario.ug.client.share.SocializeConfigDemo;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.ToastUtil;
import com.dallario.ug.client.widgets.LoadingDialog;
import com.dallario.ug.client.widgets.MarketListAdapter;
import com.dallario.ug.client.widgets.MarketsGridviewAdapter;
import com.dallario.ug.client.widgets.ViewPagerIndicator.CirclePageIndicator;
import com.dallario.ug.client.widgets.ViewPagerIndicator.RecommendImageAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 商场商铺详情页
 */
public class MarketActivity extends FragmentActivity implements View.OnClickListener {
	private GridView mGridView = null;
	private ListView mListView = null;
	private RelativeLayout mTelLayout=null;
	private RelativeLayout mAttLayout=null;
	private RecommendImageAdapter mAdapter;
	private CirclePageIndicator mIndicator;
	private ViewPager viewPager;
	private MarketListAdapter mListAdapter;
	private MarketsGridviewAdapter mGridviewAdapter;
	/**
	 * Starts as an empty Market and is replaced by each successful load, so actions taken before
	 * loading read default field values.
	 */
	private Market market=new Market();
	private ImageButton backBtn;
	private String mid;
	private TextView titleTV;
	private LoadingDialog loadingDialog = null;
	private Button noDataBtn;
	private LinearLayout noDataLayout;
	private TextView noDataTextView;
	private ScrollView mScrollView;
	private RelativeLayout mShareLayout = null;
	private RelativeLayout mLocLayout = null;
	private String DESCRIPTOR = "com.umeng.share";
	AsyncMarketTask task = null;
	/**
	 * Share controller used by the share click, the SSO callback and listener registration. It is
	 * keyed by DESCRIPTOR, the same key the handler uses when it sets the global share config.
	 */
	UMSocialService mController =  UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market);
		mid = getIntent().getStringExtra("mid");
		initView();
		getData();
	}

	private void initView() {
		mLocLayout = (RelativeLayout) findViewById(R.id.detail_loc);
		mLocLayout.setOnClickListener(this);
		mTelLayout=(RelativeLayout) findViewById(R.id.detail_tel);
		mTelLayout.setOnClickListener(this);
		mShareLayout = (RelativeLayout) findViewById(R.id.detail_share);
		mShareLayout.setOnClickListener(this);
		mAttLayout=(RelativeLayout) findViewById(R.id.detail_att);
		mAttLayout.setOnClickListener(this);
		titleTV=(TextView) findViewById(R.id.mar_title);
		noDataLayout=(LinearLayout) findViewById(R.id.no_data_layout);
		noDataBtn=(Button) findViewById(R.id.no_data_btn);
		noDataBtn.setOnClickListener(this);
		noDataTextView=(TextView) findViewById(R.id.no_data_text);
		loadingDialog = new LoadingDialog(this, R.style.LoadingDialogStyle);
		// While the dialog is showing it receives the back key instead of onKeyDown. This listener
		// finishes the page and calls Exit on the latest task. Returning false keeps the dialog's
		// default handling.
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
		mIndicator = (CirclePageIndicator)findViewById(R.id.mak_indicator);
		viewPager=(ViewPager) findViewById(R.id.pager);
		backBtn=(ImageButton) findViewById(R.id.mark_back);
		backBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.mark_list);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mGridView = (GridView) findViewById(R.id.mark_grid);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDivider(null);
		mListView.setOnItemClickListener(listitemOnclick);
	}

	/**
	 * A new task is built on each call. The page is treated as offline only if neither the Wi-Fi
	 * check nor the general network check passes.
	 */
	private void getData() {
		task = new AsyncMarketTask(marketHandler);
		if (!SystemUtil.isWifiAvailable(this)
				&& !SystemUtil.isNetworkAvailable(this)) {
			noDataLayout.setVisibility(View.VISIBLE);
			noDataTextView.setText(getString(R.string.network_isno_connect));
		} else {
			task.execute(mid);
			noDataLayout.setVisibility(View.GONE);
		}
	}

	private Handler marketHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AsyncMarketTask.STATE_INVOKE_SUCCESS:
				// The result replaces market, so later clicks, sharing and the list item handler
				// all read this Market. themeGoods and promotionsDetails must be non-null.
				market = (Market) msg.obj;
				// If either list is non-empty, the grid, the list, the poster pager and the title
				// are all filled. For example, 0 theme goods and 2 promotions still show the
				// scroll view with an empty grid. When both lists are empty, the title is not set
				// and only the no_data text is shown.
				if ((market.themeGoods.size()>0||market.promotionsDetails.size()>0)) {
					mScrollView.setVisibility(View.VISIBLE);
					mGridviewAdapter = new MarketsGridviewAdapter(
							MarketActivity.this,
							market.themeGoods);
					mGridView.setAdapter(mGridviewAdapter);
					mListAdapter = new MarketListAdapter(
							MarketActivity.this,
							market.promotionsDetails);
					mListView.setAdapter(mListAdapter);
					mAdapter = new RecommendImageAdapter(
							getSupportFragmentManager(), market.posterImgUrls,false);
					viewPager.setAdapter(mAdapter);
					mIndicator.setViewPager(viewPager);
					viewPager.setCurrentItem(0);
					titleTV.setText(market.marketName);
				}else {
					mScrollView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					noDataBtn.setVisibility(View.GONE);
					noDataTextView.setText(getString(R.string.no_data));
				}
				
				//配置sdk  
				UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL).setGlobalConfig(SocializeConfigDemo.getSocialConfig(MarketActivity.this,market.shareUrl,market.marketName));
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case AsyncMarketTask.STATE_INVOKE_FAILED:
				// Unlike the empty-result branch, this leaves the retry button's visibility
				// unchanged.
				noDataLayout.setVisibility(View.VISIBLE);
				noDataTextView.setText(getString(R.string.get_data_failed));
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case AsyncMarketTask.STATE_INVOKE_BEGINNING:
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
		case R.id.mark_back:
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			break;
		case R.id.detail_loc:
			//实体传递
			List<Market> tempList = new ArrayList<Market>();
			// Copies only latitude, longitude, name and address into a one-element list. The map
			// screen receives it as "merchantList", with searchNearBy set to 0.
			Market temp=new Market();
			temp.marketLat = this.market.marketLat;
			temp.marketLon = this.market.marketLon;
			temp.marketName = this.market.marketName;
			temp.promotionAdd = this.market.promotionAdd;
			tempList.add(temp);
			Bundle bundle = new Bundle(); 
			bundle.putSerializable("merchantList", (Serializable) tempList);
			Intent intent = new Intent(MarketActivity.this,SearchByMapActivity.class).putExtra("searchNearBy", 0).putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.detail_tel:
			// Only a non-empty number opens the dialer. ACTION_DIAL puts the tel: number in the
			// dialer without placing the call. An empty number shows the no_phone toast.
			if (!market.marketPhone.equals("")) {
				Uri uri = Uri.parse("tel:"+ market.marketPhone);
				// 构造拨号Intent。
				Intent in = new Intent(Intent.ACTION_DIAL, uri);
				// 启动意图。
				startActivity(in);
			} else {
				ToastUtil.showShortToast(this, getResources().getString(R.string.no_phone));
			}
			
			break;
		case R.id.detail_share:
			// The share text joins the name, promotion theme, time and address. Fields that are
			// still unset before a successful load are concatenated as they are.
			String shareContent = market.marketName + "," + market.promotionsTheme +"。"+ "活动时间：" + market.promotionTime + "。地址：" +market.promotionAdd;  
			mController.setShareContent(shareContent);
			// Sets the share image from the first promotion, if there is one. The QZone SSO
			// handler is then attached, the SDK toasts are turned off, and listener is registered
			// before the share panel opens.
			addWXPlatform();
			mController.getConfig().setSsoHandler(new QZoneSsoHandler(this));
			mController.getConfig().closeToast();
			mController.registerListener(listener);
			mController.openShare(this, false);
			break;
		// This only shows a success toast. No request is made here.
		case R.id.detail_att:
			//关注
			ToastUtil.showShortToast(this, "关注成功");
			break;
		case R.id.no_data_btn:
			getData();
			break;
		}
	}
	
	//商铺活动列表点击事件
	AdapterView.OnItemClickListener listitemOnclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Only promotions whose isConteGoods equals 1 open MallDetailActivity. They pass
			// PromotionID as "eid" and this market's name as the title. An item with value 0 does
			// nothing on click.
			if (market.promotionsDetails.get(position).isConteGoods==1) {
				startActivity(new Intent(MarketActivity.this,
						MallDetailActivity.class).putExtra("eid",
						String.valueOf(market.promotionsDetails.get(position).PromotionID)).putExtra("marketName",market.marketName));
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}

	};
	//设置分享参数
	private void addWXPlatform() {
		// With no promotions, this returns early and leaves the controller's share media as it
		// was.
		if (market.promotionsDetails.isEmpty()) {
			return;
		}
		UMImage shareImage = new UMImage(this,market.promotionsDetails.get(0).PromotionUrl);
		shareImage.setTitle("优逛");
		mController.setShareMedia(shareImage);
	}
	// SSO授权回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looks up the SSO handler registered for this request code. When one exists, it completes
		// authorization with the result.
		UMSsoHandler ssoHandler =   mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
		   ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	//分享回调接口
	SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener() {
		
		@Override
		public void onStart() {
			ToastUtil.showShortToast(MarketActivity.this,"开始分享");
			
		}
		
		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
			// A code of 200 counts as success. Every other code shows the failure toast.
			if (eCode == 200) {
				ToastUtil.showShortToast(MarketActivity.this,"分享成功");
			} else {
				ToastUtil.showShortToast(MarketActivity.this,"分享失败");
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registerListener calls made in the share click, so the controller stops
		// calling back into this finished activity.
		mController.unregisterListener(listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removed here and added again in onResume, so the "AttentionActivity" key is present only
		// while this page is in the foreground.
		UgApplication.getInstance().pushMessageListener.remove("AttentionActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mScrollView is first assigned here rather than in initView. marketHandler depends on
		// this assignment. Each resume also scrolls to y = 20.
		mScrollView=(ScrollView) findViewById(R.id.mar_scroll);
		mScrollView.smoothScrollTo(0, 20);
        UgApplication.getInstance().pushMessageListener.add("AttentionActivity");
    	MobclickAgent.onResume(this);

	}

}
