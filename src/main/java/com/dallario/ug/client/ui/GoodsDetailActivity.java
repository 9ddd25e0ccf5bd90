/*
 * Shows one goods item fetched by the ID in the launching intent. onCreate wires the views, then
 * getData starts AsyncGoodsDetailTask, whose begin, success and failure messages arrive on
 * goodsHandler. On success the handler fills the image pager, prices, counts and merchant block,
 * and binds the share configuration. The loaded Goods in data is shared state: the like and share
 * clicks read it and do nothing while it is null. A like is stored through PraiseDisDao and
 * reported by AsyncGoodsAttentedTask, and a completed share is reported by AsyncGoodsShareTask;
 * both tasks are also given goodsHandler.
 */
package com.dallario.ug.client.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.dao.PraiseDisDao;
import com.dallario.ug.client.entities.Goods;
import com.dallario.ug.client.entities.RecommendViewPager;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncGoodsAttentedTask;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncGoodsDetailTask;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncGoodsShareTask;
import com.dallario.ug.client.share.SocializeConfigDemo;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.ToastUtil;
import com.dallario.ug.client.widgets.LoadingDialog;
import com.dallario.ug.client.widgets.ViewPagerIndicator.CirclePageIndicator;
import com.dallario.ug.client.widgets.ViewPagerIndicator.RecommendImageAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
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

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends FragmentActivity implements View.OnClickListener{
	// 视图
	private ScrollView mScrollView;
	/**
	 * shareNum and attentionNum double as counters: their text is parsed back with Integer.valueOf
	 * and incremented, so they must hold plain digits.
	 */
	private TextView titleTV,shareNum,attentionNum,goodsNameTv,goodsnewPic,goodsoldPic,goodsTime,goodsmerName,goodsmerAdd;
	private ImageView merLog;
	private ViewPager viewPager;
	private CirclePageIndicator mIndicator;
	private ImageButton mBackBtn;

	// 数据相关
	private RecommendImageAdapter mAdapter;
	/**
	 * Starts as an empty list rather than null, so addWXPlatform can test it before any load; a
	 * successful load replaces it with the item's image list.
	 */
	private List<RecommendViewPager> mList = new ArrayList<RecommendViewPager>();
	/**
	 * Read from the "GoodsID" extra and passed unchanged to the detail, like and share tasks, and
	 * used as the key of the local like record.
	 */
	private String goodsID;
	// 图片异步相关
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 无数据提示
	private Button noDataBtn;
	private TextView noDataTextView;
	private LinearLayout noDataLayout;
	private LinearLayout attentionLayout;
	private LinearLayout shareLayout;
	// 友盟分享
	private String DESCRIPTOR = "com.umeng.share";
	/**
	 * The handler looks the service up again by this same DESCRIPTOR when it sets the global share
	 * configuration for the loaded item.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
	private String goodsName,shareContent;
	private PraiseDisDao mDao = null;
	private Goods data;
	/**
	 * Created in initView, shown on STATE_INVOKE_BEGINNING and dismissed on success or failure.
	 */
	private LoadingDialog loadingDialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsdetail);
		goodsID = getIntent().getStringExtra("GoodsID");
		mDao = new PraiseDisDao(this);

		// initView must run first, because getData and the handler messages it triggers use the
		// views that initView looks up.
		initView();
		getData();
	}

	/*
	 * 初始化组件
	 */
	private void initView() {

		initDisplayImageOption();
		mScrollView = (ScrollView) findViewById(R.id.goods_scroll);
		noDataLayout = (LinearLayout) findViewById(R.id.nodata_goods_layout);
		noDataTextView = (TextView) findViewById(R.id.nodata_goods_text);
		noDataBtn = (Button) findViewById(R.id.nodata_goods_btn);
		noDataBtn.setOnClickListener(this);
		loadingDialog=new LoadingDialog(this, R.style.LoadingDialogStyle);
		shareNum=(TextView) findViewById(R.id.goods_share);
		attentionNum=(TextView) findViewById(R.id.goods_attention);
		goodsNameTv=(TextView) findViewById(R.id.goods_name);
		goodsnewPic=(TextView) findViewById(R.id.goods_newpic);
		goodsoldPic=(TextView) findViewById(R.id.goods_oldpic);
		goodsTime=(TextView) findViewById(R.id.goods_time);
		goodsmerName=(TextView) findViewById(R.id.goods_mername);
		goodsmerAdd=(TextView) findViewById(R.id.goods_meradd);
		merLog=(ImageView) findViewById(R.id.mer_log);

		
		mIndicator = (CirclePageIndicator) findViewById(R.id.goods_indicator);
		viewPager = (ViewPager) findViewById(R.id.goods_pager);
		
		attentionLayout=(LinearLayout) findViewById(R.id.goodsatt_layout);
		attentionLayout.setOnClickListener(this);
		shareLayout=(LinearLayout) findViewById(R.id.goodsshare_layout);
		shareLayout.setOnClickListener(this);


		//返回
		mBackBtn=(ImageButton) findViewById(R.id.goods_backBtn);
		mBackBtn.setOnClickListener(this);
		titleTV=(TextView) findViewById(R.id.goosdetail_Title);
		
	}

	/*
	 * 获取数据
	 */
	private void getData() {
		// The task is created even when offline but is executed only when a connection exists;
		// otherwise the no-data layout shows a network message and its button calls getData again.
		AsyncGoodsDetailTask task = new AsyncGoodsDetailTask(goodsHandler);
		if (SystemUtil.isWifiAvailable(this)
				|| SystemUtil.isNetworkAvailable(this)) {
			task.execute(goodsID);
			// Hides any no-data message left by an earlier failed attempt when a retry starts.
			noDataLayout.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			noDataTextView.setText(getString(R.string.network_isno_connect));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.goods_backBtn:
			finish();
			// The back button and the back key both finish with the same slide transition.
			this.overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			break;
		//点赞
		case R.id.goodsatt_layout:
			// Nothing is liked or shared until an item has loaded (offline, failed or no such item).
			if (data == null) {
				break;
			}
			goodsName=data.goodName;
			// A return of 0 counts as a new like; any other value is taken to mean this goods was
			// already liked, so a second tap only shows a toast.
			int insertResult=mDao.insertData(goodsID, goodsName);//商品ID，商品名
			if (insertResult == 0) {
				ToastUtil.showShortToast(GoodsDetailActivity.this, "成功赞");
				// Increments the shown count locally without waiting for the server, e.g. "12"
				// becomes "13".
				attentionNum.setText((Integer.valueOf(attentionNum.getText().toString()).intValue()+1)+"");
				
				AsyncGoodsAttentedTask goodsTask = new AsyncGoodsAttentedTask(
						goodsHandler);
				
				// When offline, the local record and shown count still change, but the like is
				// never reported.
				if (SystemUtil.isNetworkAvailable(GoodsDetailActivity.this)
						|| SystemUtil.isWifiAvailable(GoodsDetailActivity.this)){
					goodsTask.execute(new String[] { goodsID });
				}
				}else {
					ToastUtil.showShortToast(GoodsDetailActivity.this, "已经赞了");
				}
			
			break;
		//友盟分享
		case R.id.goodsshare_layout:
			// Built from fields of data, so a successful load (STATE_INVOKE_SUCCESS) must have happened
			// first.
			if (data == null) {
				break;
			}
			// Joins name, description, current price, original price, activity time and address
			// with fixed labels into the text that is shared.
			shareContent=new StringBuilder().append(data.goodName).append("：").append(data.goodsInf).append("现价 : ￥").append(data.newPic).append(" ，原价 : ￥").append(data.oldPic).append("。活动时间：").append(data.time).append("。地址：").append(data.address).append("。").toString();
			
			mController.setShareContent(shareContent);
			// Attaches the first goods image as the share media, if there is one.
			addWXPlatform();
			
			mController.getConfig().setSsoHandler(new QZoneSsoHandler(GoodsDetailActivity.this));
			mController.getConfig().closeToast();
			// Registered on every share tap; onDestroy removes it.
			mController.registerListener(listener);
			mController.openShare(GoodsDetailActivity.this, false);
			break;
		case R.id.nodata_goods_btn:
			getData();
			break;
		}
	}

	private void initDisplayImageOption() {
		// Used for the merchant logo: a placeholder is shown while loading or for an empty URI, a
		// failure icon on error, and the image is cached on disc. RGB_565 uses 2 bytes per pixel
		// instead of 4, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.favorites_nopicture_icon)
				.showImageForEmptyUri(R.drawable.favorites_nopicture_icon)
				.showImageOnFail(R.drawable.image_download_fail_icon)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/*
	 * 数据更新Handler
	 */
	private Handler goodsHandler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message whose what matches none of the three cases is ignored.
			switch (msg.what) {
			// 获取商品成功
			case AsyncGoodsDetailTask.STATE_INVOKE_SUCCESS:
				// Assigned even when null, so an empty result leaves the like and share clicks
				// inactive.
				data = (Goods) msg.obj;
				if (data != null) {
					mScrollView.setVisibility(View.VISIBLE);
					// Replacing mList here is what lets addWXPlatform share this item's first
					// image.
					mList = data.imageList;
					titleTV.setText(data.goodName);
					mAdapter = new RecommendImageAdapter(
							getSupportFragmentManager(), mList, false);
					viewPager.setAdapter(mAdapter);
					mIndicator.setViewPager(viewPager);
					viewPager.setCurrentItem(0);
					
					shareNum.setText(data.share_num);
					// These server strings become the counters that the like and share paths parse
					// and increment.
					attentionNum.setText(data.attention_num);
					goodsNameTv.setText(data.goodName+data.goodsInf);
					goodsnewPic.setText(data.newPic);
					goodsoldPic.setText(data.oldPic);
					goodsTime.setText(data.time);
					
					imageLoader.displayImage(data.merLog,merLog,options);
					goodsmerName.setText(data.merName);
					goodsmerAdd.setText("地址:"+data.address);
					
					// Binds this item's share URL and name into the global share configuration, so
					// later shares point at it.
					UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL).setGlobalConfig(SocializeConfigDemo.getSocialConfig(GoodsDetailActivity.this,data.shareURL,data.goodName));
					
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					// An empty result hides the retry button, whereas a failed request leaves it
					// visible.
					noDataBtn.setVisibility(View.GONE);
					noDataTextView.setText(getString(R.string.no_data));
				}
				// Dismissed only if showing, since the begin message may not have arrived or the
				// dialog may already be closed.
				if(loadingDialog!=null){
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				break;
			// 获取商品失败
			case AsyncGoodsDetailTask.STATE_INVOKE_FAILED:
				noDataLayout.setVisibility(View.VISIBLE);
				noDataTextView.setText(getString(R.string.get_data_failed));
				if(loadingDialog!=null){
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				break;	
			// 开始加载数据
			case AsyncGoodsDetailTask.STATE_INVOKE_BEGINNING:
				loadingDialog.show();
				// The status text is set after show, on a dialog that is already visible.
				loadingDialog.updateStatusText(getResources().getString(R.string.loading_data));
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Finishes here and still passes the key to super, which handles back as well.
		case KeyEvent.KEYCODE_BACK:
			finish();
			this.overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
			ToastUtil.showShortToast(GoodsDetailActivity.this, "开始分享!");
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			// Only code 200 counts as success; any other code shows a failure toast and leaves the
			// count unchanged.
			if (eCode == 200) {
				// Increments the shown share count locally, e.g. "4" becomes "5", before the
				// server is told.
				shareNum.setText((Integer.valueOf(shareNum.getText().toString()).intValue()+1)+"");
				ToastUtil.showShortToast(GoodsDetailActivity.this, "分享成功!");
				if (SystemUtil.isNetworkAvailable(GoodsDetailActivity.this)
						|| SystemUtil.isWifiAvailable(GoodsDetailActivity.this)){
					AsyncGoodsShareTask task=new AsyncGoodsShareTask(goodsHandler);
					task.execute(new String[]{goodsID});
				}
			} else {
				ToastUtil.showShortToast(GoodsDetailActivity.this, "分享失败!");
			}
		}
	};
	private void addWXPlatform(){
	    // Only the first image is shared; an item without images leaves the share media unchanged.
	    if (mList.isEmpty()) {
	        return;
	    }
	    // Only the first entry's imageUrl is used.
	    UMImage shareImage = new UMImage( this,mList.get(0).imageUrl);//直接加载图片
	    shareImage.setTitle("分享到微信");
	    
	    mController.setShareMedia(shareImage);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the SSO handler for this request code, such as the QZone handler set
		// on the share tap, so an authorisation flow started during sharing can finish.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// 移除推送监听
		UgApplication.getInstance().pushMessageListener
				.remove("AttentionActivity");
		// onResume and onPause calls to MobclickAgent are paired, so Umeng analytics can time how
		// long this screen is shown.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 添加推送监听
		UgApplication.getInstance().pushMessageListener.add("AttentionActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The share service outlives this screen: a listener left on it would count a share of
		// this goods again at every later share, from any screen.
		mController.unregisterListener(listener);
	}

}
