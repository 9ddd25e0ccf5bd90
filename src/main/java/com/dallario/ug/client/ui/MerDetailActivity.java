/*
 * Shows one merchant's page: a header with name, address, logo, follower count and discount text,
 * above a paged grid of that merchant's goods for one goods type at a time. onCreate runs initView
 * first, because it reads merID from the intent and finds every view, and only then starts the
 * detail request and the first goods request. The detail task, the goods task and the follow task
 * all post their states to the shared invokeMerchantDetailHandler, which fills the views.
 * pageIndex, goodsType, isPullOn and imageList hold the grid state. Tab clicks reset that state
 * and pull-to-refresh advances it, and each then calls getGoodsData.
 */
package com.dallario.ug.client.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.AttentionData;
import com.dallario.ug.client.entities.Goods;
import com.dallario.ug.client.entities.Market;
import com.dallario.ug.client.entities.MerGoodsData;
import com.dallario.ug.client.entities.MerchantDetail;
import com.dallario.ug.client.entities.MerchantDetailData;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncMerGoodsTask;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncMerchantDetailTask;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncUserAttentedTask;
import com.dallario.ug.client.share.SocializeConfigDemo;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.ToastUtil;
import com.dallario.ug.client.utilities.UmengStatistical;
import com.dallario.ug.client.widgets.LoadingDialog;
import com.dallario.ug.client.widgets.MarketsGridviewAdapter;
import com.dallario.ug.client.widgets.PullToRefreshBase;
import com.dallario.ug.client.widgets.PullToRefreshScrollView;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情
 */
public class MerDetailActivity extends BaseActivity implements View.OnClickListener {

	/** 请求登录  */
	public static final int REQUEST_LOGIN_Modify_CODE = 1;
	/** 请求登录 */
	public static final int REQUEST_LOGIN_SHARE = 2;
	/**
	 * newLayout/clearLayout are the type tabs inside the scrolled header;
	 * topnewLayout/topclearLayout are the pinned copies outside it, and every tab click sets both
	 * sets of backgrounds so they stay in step.
	 */
	private RelativeLayout newLayout;
	private RelativeLayout clearLayout;
	private RelativeLayout topnewLayout;
	private RelativeLayout topclearLayout;

	private RelativeLayout infLayout;
	private LinearLayout mPinnedTypeBar;
	private LinearLayout mTextLayout;
	private TextView infText;
	private LoadingDialog loadingDialog = null;
	private GridView mGridView;
	private ScrollView mScrollView;
	private View view;
	/**
	 * Reused buffers filled by getLocationOnScreen; index 1 holds the on-screen y that the scroll
	 * poller compares.
	 */
	private int[] headBarLocation = new int[2];
	private int[] pinnedBarLocation = new int[2];

	private PullToRefreshScrollView mPullRefreshScrollView;

	/**
	 * Page requested by getGoodsData; starts at 1, each pull adds one, and each tab click sets it
	 * back to 1.
	 */
	private int pageIndex = 1;
	private int goodsType = 1;// 1是新品，2是清仓
	private LayoutInflater inflater;
	private MarketsGridviewAdapter mGoodsGridviewAdapter;

	private String DESCRIPTOR = "com.umeng.share";
	/**
	 * Built with DESCRIPTOR, the same key the handler passes to getUMSocialService when it
	 * installs the share config after the detail loads.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
	private String shareContent;
	/**
	 * Starts as an empty object so that click handlers can read its fields before the detail
	 * response arrives.
	 */
	private MerchantDetail detail = new MerchantDetail();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private String merID = null;

	private TextView mMerName = null;
	private TextView mMerAdd = null;
	private TextView mMerTitle = null;
	private TextView mMerTitleTwo = null;
	private TextView mAttCount = null;
	private TextView mAlertMessage = null;

	private RelativeLayout mLocLayout = null;
	private RelativeLayout mTelLayout = null;
	private RelativeLayout mShareLayout = null;
	private RelativeLayout mAttLayout = null;

	private Button mAttConfirmButton = null;
	private Button mAttCancelButton = null;
	private ImageButton mBackButton = null;
	private ImageButton mBackButtonTwo = null;

	private ImageView mMerlogo = null;
	private UgApplication mApplication;

	/**
	 * The goods grid's adapter is built over this list. Every change to it in this class is
	 * followed by notifyDataSetChanged.
	 */
	private List<Goods> imageList = new ArrayList<Goods>();

	private LinearLayout mHeadTypeBar;

	private DisplayImageOptions options;

	private LinearLayout noDataLayout;
	private TextView noDataText;
	private Button noDataBtn;
	private AsyncMerchantDetailTask task;
	private TextView noGoodsTv;
	/**
	 * True while the last goods request came from a pull. The handler then appends the page
	 * without touching the no-goods text.
	 */
	private boolean isPullOn = false;
	private String merName;
	private TextView gridHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merdetail);
		inflater = LayoutInflater.from(MerDetailActivity.this);
		mApplication = (UgApplication) getApplication();
		initView();
		getData();

		getGoodsData();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// merID is read here, so getData, which sends it, has to run after initView.
		merID = getIntent().getStringExtra("merID");
		merName = getIntent().getStringExtra("merName");
		noDataLayout = (LinearLayout) findViewById(R.id.no_mer_layout);
		noDataBtn = (Button) findViewById(R.id.no_mer_btn);
		noDataBtn.setOnClickListener(MerDetailActivity.this);
		noDataText = (TextView) findViewById(R.id.no_mer_text);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.main_pull_refresh_view);
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		// The header layout is inflated and put inside the pull-to-refresh scroll view, so most
		// header views are found on view, not on the activity.
		view=inflater.inflate(R.layout.mer_head, null);
		mScrollView.addView(view);

		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The next page is requested with the current goodsType, and the handler appends
				// it to imageList.
				pageIndex++;
				isPullOn = true;
				getGoodsData();

			}
		});
		noGoodsTv = (TextView) view.findViewById(R.id.mer_no_goods);
		gridHead=(TextView) view.findViewById(R.id.gridview_head);
		mTextLayout=(LinearLayout) view.findViewById(R.id.text_view);
		mGridView = (GridView) view.findViewById(R.id.mer_detail_grid);

		// The loading dialog is shown by the BEGINNING state of the detail task and dismissed by
		// the success or failure states.
		loadingDialog = new LoadingDialog(MerDetailActivity.this, R.style.LoadingDialogStyle);

		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Back while loading closes the activity and stops the stored detail task. The
				// goods task is a local in getGoodsData, so this call does not reach it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);

					if (task != null) {
						task.Exit();
					}
				}
				// Returning false leaves the key to the dialog's own handling as well.
				return false;
			}
		});
		initDisplayImageOption();
		newLayout = (RelativeLayout)view. findViewById(R.id.mer_newgoods);
		newLayout.setOnClickListener(MerDetailActivity.this);
		clearLayout = (RelativeLayout)view. findViewById(R.id.mer_cleargoods);
		clearLayout.setOnClickListener(MerDetailActivity.this);
		infLayout = (RelativeLayout) view.findViewById(R.id.mer_inflayout);
		infLayout.setOnClickListener(MerDetailActivity.this);

		topnewLayout =  (RelativeLayout) findViewById(R.id.top_newgoods);
		topnewLayout.setOnClickListener(MerDetailActivity.this);
		topclearLayout = (RelativeLayout) findViewById(R.id.top_cleargoods);
		topclearLayout.setOnClickListener(MerDetailActivity.this);

		infText = (TextView) view.findViewById(R.id.mer_inf);

		mLocLayout = (RelativeLayout) view.findViewById(R.id.detail_loc);
		mLocLayout.setOnClickListener(this);
		mTelLayout = (RelativeLayout) view.findViewById(R.id.detail_tel);
		mTelLayout.setOnClickListener(this);
		mShareLayout = (RelativeLayout) view.findViewById(R.id.detail_share);
		mShareLayout.setOnClickListener(this);
		mAttLayout = (RelativeLayout) view.findViewById(R.id.detail_att);
		mAttLayout.setOnClickListener(this);

		mMerlogo = (ImageView) findViewById(R.id.detail_merLogo);
		mMerName = (TextView) findViewById(R.id.detail_merName);
		mMerAdd = (TextView) findViewById(R.id.detail_merAdd);
		mMerTitle = (TextView) findViewById(R.id.detail_merTitle);
		mMerTitleTwo = (TextView) findViewById(R.id.detail_merTitle_two);
		mAttCount = (TextView) findViewById(R.id.detail_att_count);

		mBackButton = (ImageButton) findViewById(R.id.detail_backBtn);
		mBackButton.setOnClickListener(this);

		mBackButtonTwo = (ImageButton) findViewById(R.id.detail_backBtn_two);
		mBackButtonTwo.setOnClickListener(this);

		// The adapter and the item listener both work over imageList, so a grid position indexes
		// straight into it.
		mGoodsGridviewAdapter = new MarketsGridviewAdapter(MerDetailActivity.this, imageList);
		mGridView.setAdapter(mGoodsGridviewAdapter);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setOnItemClickListener(onItemListener);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		mHeadTypeBar=(LinearLayout) view.findViewById(R.id.dong);
		mPinnedTypeBar=(LinearLayout) findViewById(R.id.jing);
		// The pinned bar starts hidden and is shown only by the scroll poller below.
		mPinnedTypeBar.setVisibility(View.GONE);

		// 滚动时轮询位置，决定是否显示顶部悬浮的分类栏
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

					// Last scroll offset the poller saw; polling stops once a read equals it.
					private int lastY = 0;
					private int touchEventId = -9983761;
					// This handler polls every 5 ms while the scroll offset keeps changing, which
					// also covers the fling after the finger lifts.
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) { 
							super.handleMessage(msg);
							if (msg.what == touchEventId) {
								if (lastY != mScrollView.getScrollY()) {
									// The next poll is queued before the position check, so the
									// loop goes on until two reads in a row give the same scrollY.
									handler.sendMessageDelayed(handler.obtainMessage(touchEventId, mScrollView), 5);
									int scrollY = mScrollView.getScrollY();
									lastY = scrollY;
						
									mHeadTypeBar.getLocationOnScreen(headBarLocation);
									mPinnedTypeBar.getLocationOnScreen(pinnedBarLocation);
									  // For example, with the pinned bar at y=120, a header bar at
									  // y=300 keeps it hidden, and scrolling until the header bar
									  // reaches y=120 or above shows it.
									  if(headBarLocation[1] <= pinnedBarLocation[1]) {   
										   mPinnedTypeBar.setVisibility(View.VISIBLE);	
									  }else {   
										  mPinnedTypeBar.setVisibility(View.GONE);	
									      mTextLayout.setVisibility(View.VISIBLE);
									      gridHead.setVisibility(View.GONE);
									  }
						
									
								}
							}
						}

					};

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							// MOVE and UP both start a poll, so position tracking begins on a drag
							// and goes on after release.
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
						}
						if (event.getAction() == MotionEvent.ACTION_UP) {
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
						}
						// Returning false lets the scroll view still handle the touch and scroll
						// normally.
						return false;
					}
				});

	}

	/**
	 * 获取网络数据
	 */
	private void getData() {
		// The request carries the merchant id and this device's id; the handler receives its
		// result.
		MerchantDetailData data = new MerchantDetailData();
		task = new AsyncMerchantDetailTask(invokeMerchantDetailHandler);
		data.setMerchantID(merID);
		data.setUdid(SystemUtil.getDeviceID(MerDetailActivity.this));
		// The request is skipped only when both checks report no connection. The no-data panel
		// then shows with its retry button.
		if (!SystemUtil.isNetworkAvailable(MerDetailActivity.this) && !SystemUtil.isWifiAvailable(MerDetailActivity.this)) {
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.network_isno_connect));
		} else {
			// The task is held in the task field so the loading dialog's back key can stop it.
			task.execute(data);
			noDataLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * The request uses the current goodsType and pageIndex, so callers set those fields before
	 * calling.
	 */
	private void getGoodsData() {
		AsyncMerGoodsTask task = new AsyncMerGoodsTask(invokeMerchantDetailHandler);
		MerGoodsData requstData = new MerGoodsData();
		// This reads the same intent extra that initView stored in merID.
		requstData.setMerchantID(getIntent().getStringExtra("merID"));
		requstData.setMerGoodsType(goodsType);
		requstData.setPageIndex(pageIndex);
		if (!SystemUtil.isNetworkAvailable(MerDetailActivity.this) && !SystemUtil.isWifiAvailable(MerDetailActivity.this)) {
			// As after a failed request: a pull ends, and the page it asked for stays the one that
			// the retry button loads.
			mPullRefreshScrollView.onRefreshComplete();
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.network_isno_connect));
		} else {
			// Results come back to the shared handler as AsyncMerGoodsTask states.
			task.execute(requstData);
		}
	}

	/** 设置DisplayImageOptions */
	private void initDisplayImageOption() {
		
		// In this class these options are used only for the merchant logo shown by the handler.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.favorites_nopicture_icon)//设置图片加载期间显示的图片
		.showImageForEmptyUri(R.drawable.favorites_nopicture_icon)
		.showImageOnFail(R.drawable.image_download_fail_icon)
		.resetViewBeforeLoading(true)//在下载前重置imageview，可以解决加载图片线程混乱的问题。设置为false表示不重置
		.cacheOnDisc(true)//设置为true的话会将图片缓存到FileCache
		.imageScaleType(ImageScaleType.EXACTLY)//size of the image will be the same as the size of the ImageView when the image is loaded
		.bitmapConfig(Bitmap.Config.RGB_565)//Android默认是用ARGB_8888，可将该参数设置成RGB_565，因为不透明度对于一些不显示透明的图片是不必要的。
		.displayer(new FadeInBitmapDisplayer(300)).build();
		
	}

	/**
	 *  微信分享
	 */
	private void addWXPlatform() {
		  // The brand logo of the loaded detail becomes the share image, so this must run after
		  // the detail response.
		  UMImage shareImage = new UMImage(this, detail.brandLogo);
		  shareImage.setTitle("分享到微信");

		  mController.setShareMedia(shareImage); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		/** 根据requestCode获取对应的SsoHandler */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// Tab cases reset the paging state before getGoodsData, because that method reads
		// pageIndex and goodsType when it builds the request.
		switch (v.getId()) {
			case R.id.mer_inflayout:
				startActivity(new Intent(MerDetailActivity.this, DiscountInfActivity.class).putExtra("dis_content",
						infText.getText().toString()));

				// 前进动画
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.mer_newgoods:
				isPullOn = false;
				pageIndex = 1;
				goodsType = 1;// 1是新品，2是清仓
				// Clearing the list and notifying first empties the grid at once, so the next
				// response acts as a replace, not an append.
				imageList.removeAll(imageList);
				mGoodsGridviewAdapter.notifyDataSetChanged();
				getGoodsData();
				newLayout.setBackgroundResource(R.drawable.goods_select);
				topnewLayout.setBackgroundResource(R.drawable.goods_select);
				clearLayout.setBackgroundColor(Color.parseColor("#00000000"));
				topclearLayout.setBackgroundColor(Color.parseColor("#00000000"));
				break;

			case R.id.mer_cleargoods:
				pageIndex = 1;
				isPullOn = false;
				goodsType = 2;// 1是新品，2是清仓
				imageList.removeAll(imageList);
				mGoodsGridviewAdapter.notifyDataSetChanged();
				getGoodsData();
				clearLayout.setBackgroundResource(R.drawable.goods_select);
				newLayout.setBackgroundColor(Color.parseColor("#00000000"));
				topnewLayout.setBackgroundColor(Color.parseColor("#00000000"));
				topclearLayout.setBackgroundResource(R.drawable.goods_select);
				break;

			case R.id.detail_loc:
				MobclickAgent.onEvent(this, UmengStatistical.SHOP_LOCATION);
				// The one merchant is wrapped as a single-entry Market list, because the map
				// screen takes a list under merchantList.
				List<Market> tempList = new ArrayList<Market>();
				Market temp = new Market();
				temp.marketLat = detail.merLat;
				temp.marketLon = detail.merLon;
				temp.marketName = detail.merName;
				temp.promotionAdd = detail.address;
				tempList.add(temp);

				Bundle bundle = new Bundle();
				bundle.putSerializable("merchantList", (Serializable) tempList);

				startActivity(new Intent(MerDetailActivity.this, SearchByMapActivity.class).putExtra("searchNearBy", 0)
						.putExtras(bundle));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.detail_tel:
				MobclickAgent.onEvent(this, UmengStatistical.SHOP_PHONE);
				// An empty number, or none while the detail has not loaded, shows a toast instead of
				// opening the dialer. ACTION_DIAL only fills in the number and does not place the call.
				if (detail.mobile != null && !detail.mobile.equals("")) {
					Uri uri = Uri.parse("tel:" + detail.mobile);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				}else{
					ToastUtil.showShortToast(MerDetailActivity.this, getResources().getString(R.string.no_phone));
				}
				break;
			case R.id.detail_share:
				MobclickAgent.onEvent(this, UmengStatistical.SHARE);
				// Fields that are still null before the detail loads are joined into the text as
				// the word null by Java string concatenation.
				shareContent = detail.bcName + detail.merName + "：" + detail.disInfo + "。" + "活动时间：" + detail.beginTime + "~"
						+ detail.endTime + "。" + "地址：" + detail.address;
				mController.setShareContent(shareContent);
				addWXPlatform();
 			    // The QZone SSO handler is registered before opening the share panel, so
 			    // onActivityResult can find it by request code.
 			    mController.getConfig().setSsoHandler(new QZoneSsoHandler(this));
				mController.getConfig().closeToast();
			    // Registers listener before the panel opens, so its start and result toasts come
			    // from this share.
			    mController.registerListener(listener);
			    mController.openShare(MerDetailActivity.this, false);
				break;
		
			case R.id.detail_att: // 判断有无登录，若登录则直接关注否则跳转到登陆界面
				MobclickAgent.onEvent(this, UmengStatistical.ATTENTION);
				// Both branches reuse the same dialog layout, but set different text and button
				// actions.
				if (mApplication.isLoginFlag) {
					final AlertDialog dialog = new AlertDialog.Builder(MerDetailActivity.this).create();
					dialog.show();
					Window window = dialog.getWindow();
					window.setContentView(R.layout.layout_exit_dialog);
					mAttConfirmButton = (Button) window.findViewById(R.id.positiveButton);
					mAttCancelButton = (Button) window.findViewById(R.id.negativeButton);
					mAlertMessage = (TextView) window.findViewById(R.id.message);
					mAlertMessage.setText(" 确定关注此商家 ? ");
					mAttConfirmButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AttentionData data = new AttentionData();
							// Session and user ids come from the logged-in user held by the
							// application. This branch is reached only when isLoginFlag is set.
							data.setSessionID((mApplication.getUserInf()).sessionID);
							data.setUDID(SystemUtil.getDeviceID(MerDetailActivity.this));
							data.setMerchantID(merID);
							data.setUserID((mApplication.getUserInf()).userID);
							AsyncUserAttentedTask task = new AsyncUserAttentedTask(invokeMerchantDetailHandler);

							// With no connection only a toast shows. The dialog is dismissed
							// either way.
							if (!SystemUtil.isNetworkAvailable(MerDetailActivity.this) && !SystemUtil.isWifiAvailable(MerDetailActivity.this)) {
								ToastUtil.show(MerDetailActivity.this, getString(R.string.network_isno_connect), 1000);
							} else {
								task.execute(data);
							}
							dialog.dismiss();
						}
					});
					mAttCancelButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
				}// 否则跳转到登陆界面
				else {
					final AlertDialog dialog = new AlertDialog.Builder(MerDetailActivity.this).create();
					dialog.show();
					Window window = dialog.getWindow();
					window.setContentView(R.layout.layout_exit_dialog);
					mAttConfirmButton = (Button) window.findViewById(R.id.positiveButton);
					mAttCancelButton = (Button) window.findViewById(R.id.negativeButton);
					mAttCancelButton.setText("再逛逛");
					mAttConfirmButton.setText("确定");
					mAlertMessage = (TextView) window.findViewById(R.id.message);
					mAlertMessage.setText(" 您未登录,登录后可关注 ");
					mAttConfirmButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// After login the user comes back here, and the follow button has to
							// be pressed again to send the request.
							startActivityForResult(new Intent(MerDetailActivity.this, LoginActivity.class),
									REQUEST_LOGIN_Modify_CODE);
							overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
							dialog.dismiss();
						}
					});
					mAttCancelButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
				}
				break;

			case R.id.detail_backBtn:
				finish();
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
				break;
			case R.id.top_newgoods:
				// The top tabs also hide the text block and make the grid heading invisible. The
				// scroll poller shows the text block again when the header bar moves back below
				// the pinned bar.
				mTextLayout.setVisibility(View.GONE);
				gridHead.setVisibility(View.INVISIBLE);
				pageIndex = 1;
				isPullOn = false;
				goodsType = 1;// 1是新品，2是清仓
				imageList.removeAll(imageList);
				mGoodsGridviewAdapter.notifyDataSetChanged();
				getGoodsData();
				newLayout.setBackgroundResource(R.drawable.goods_select);
				topnewLayout.setBackgroundResource(R.drawable.goods_select);
				clearLayout.setBackgroundColor(Color.parseColor("#00000000"));
				topclearLayout.setBackgroundColor(Color.parseColor("#00000000"));
				break;
			case R.id.top_cleargoods:
				mTextLayout.setVisibility(View.GONE);
				gridHead.setVisibility(View.INVISIBLE);
				pageIndex = 1;
				isPullOn = false;
				goodsType = 2;// 1是新品，2是清仓
				imageList.removeAll(imageList);
				mGoodsGridviewAdapter.notifyDataSetChanged();
				getGoodsData();
				clearLayout.setBackgroundResource(R.drawable.goods_select);
				newLayout.setBackgroundColor(Color.parseColor("#00000000"));
				topnewLayout.setBackgroundColor(Color.parseColor("#00000000"));
				topclearLayout.setBackgroundResource(R.drawable.goods_select);
				break;
			case R.id.detail_backBtn_two:
				finish();
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);	
				break;
				
			// Retry runs both requests again. The goods request keeps whatever pageIndex and
			// goodsType are current.
			case R.id.no_mer_btn:
				getGoodsData();
				getData();
				break;
			default:
				break;
		}
	}

	/**
	 * 分享结果回调
	 */
	SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
			ToastUtil.showShortToast(MerDetailActivity.this, "开始分享");
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			// Only code 200 counts as success; any other code shows the failure toast.
			if (eCode == 200) {
				ToastUtil.showShortToast(MerDetailActivity.this, "分享成功");
			} else {
				ToastUtil.showShortToast(MerDetailActivity.this, "分享失败");
			}
		}
	};

	/**
	 * Gridview条目监听器
	 */
	AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
			// The tapped position is read from imageList, the same list the adapter shows, and its
			// goodsID is passed as a string.
			startActivity(new Intent(MerDetailActivity.this, GoodsDetailActivity.class).putExtra("GoodsID",
					String.valueOf(imageList.get(position).goodsID)));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	/**
	 * 获取网络数据回调Handler
	 */
	private Handler invokeMerchantDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Case labels from the three task classes share one switch, so the language requires
			// their constants to be distinct compile-time values.
			switch (msg.what) {
				case AsyncMerchantDetailTask.STATE_INVOKE_SUCCESS:
					// Replaces the placeholder detail. A null payload counts as no merchant and
					// gives the no-data panel with its retry button hidden.
					detail = (MerchantDetail) msg.obj;
					if (detail != null) {
						mMerTitleTwo.setText(detail.merName);
						mMerTitle.setText(detail.merName);
						mMerName.setText(detail.merName);
						mMerAdd.setText(detail.address);
						// With empty discount info, infText keeps its layout text.
						if (!detail.disInfo.equals("")) {
							infText.setText(detail.disInfo + "\n活动时间 : " + detail.beginTime + " ~ " + detail.endTime + "。");
						}
						mAttCount.setText(detail.concernNum + " ");

						imageLoader.displayImage(detail.merLogo, mMerlogo, options);

						// Installs the share config with the merchant's share URL and name, for
						// later share actions.
						UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL).setGlobalConfig(SocializeConfigDemo.getSocialConfig(MerDetailActivity.this, detail.shareURL,detail.merName));
					}else{
						mScrollView.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
						noDataBtn.setVisibility(View.GONE);
						noDataText.setText(getString(R.string.no_data));
					}
					break;
				case AsyncMerchantDetailTask.STATE_INVOKE_FAILED:
					// A failed detail load only closes the dialog and leaves the header as it was.
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					break;
				case AsyncMerchantDetailTask.STATE_INVOKE_BEGINNING:
					loadingDialog.show();
					loadingDialog.updateStatusText(getResources().getString(R.string.loading_data));
					break;

				case AsyncUserAttentedTask.STATE_ATTENTED_SUCCESS:
					ToastUtil.showLongToast(MerDetailActivity.this, getResources().getString(R.string.attented_success));
					// The shown count comes from the loaded concernNum, not the view, so 12
					// followers shows 13 however many times the success state arrives.
					mAttCount.setText(String.valueOf(detail.concernNum + 1));
					break;
				case AsyncUserAttentedTask.STATE_ATTENTED_FAILED:
					ToastUtil.showLongToast(MerDetailActivity.this, getResources().getString(R.string.attented_failed));
					break;
				case AsyncUserAttentedTask.STATE_ATTENTED_ALREADY:
					ToastUtil.showLongToast(MerDetailActivity.this, getResources().getString(R.string.attented_already));
					break;
				case AsyncMerGoodsTask.STATE_INVOKE_SUCCESS:
					noDataLayout.setVisibility(View.GONE);
					mScrollView.setVisibility(View.VISIBLE);
					// Ends any running pull, so the refresh header closes whether this response
					// came from a pull or a tab click.
					mPullRefreshScrollView.onRefreshComplete();
					mPullRefreshScrollView.setVisibility(View.VISIBLE);
					List<Goods> data = (List<Goods>) msg.obj;

					// For a fresh load an empty page shows the no-goods text. For a pull an empty
					// page only adds nothing, so the grid stays as it was.
					if (!isPullOn) {
						if (data.size() > 0) {
							imageList.addAll(data);
							noGoodsTv.setVisibility(View.GONE);
						} else {
							noGoodsTv.setVisibility(View.VISIBLE);
						}
					} else {
						imageList.addAll(data);
					}
					mGoodsGridviewAdapter.notifyDataSetChanged();
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					break;
				case AsyncMerGoodsTask.STATE_INVOKE_FAILED:
					// The failure keeps pageIndex as it was, and the no-data panel takes over the
					// screen with its failure text.
					mPullRefreshScrollView.onRefreshComplete();
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText(getString(R.string.get_data_failed));
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-right animation, and the event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// The entry is added here and removed in onPause, so it is present only while this screen
		// is in the foreground.
		mApplication.pushMessageListener.add("AttentionActivity");
		// MobclickAgent.onResume and onPause are paired so that Umeng analytics can time the visit
		// to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mApplication.pushMessageListener.remove("AttentionActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
