/*
 * Shows the home screen: a pull-to-refresh list whose header holds an image gallery with indicator
 * dots, a grid of businesses with a row of indicator bars, and below them the malls of the
 * selected business, plus a sliding side menu. getData either runs AsyncRecommendTask, whose
 * progress and result arrive as messages in recommendHandler, or, with no network, fills the same
 * views from the tables read through DBUtil. A successful load stores the lists and a timestamp,
 * then rebuilds the header and list from the stored copy. The fields viewList, pagerList, recList
 * and mallList are shared between these loaders and the click listeners, which index them by the
 * clicked position. A broadcast receiver shows or hides the new-message dot.
 */
package com.dallario.ug.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.db.DBUtil;
import com.dallario.ug.client.entities.RecRequestData;
import com.dallario.ug.client.entities.RecommendBussData;
import com.dallario.ug.client.entities.RecommendData;
import com.dallario.ug.client.entities.RecommendListData;
import com.dallario.ug.client.entities.RecommendViewPager;
import com.dallario.ug.client.managers.operateAsyncTask.AsyncRecommendTask;
import com.dallario.ug.client.slidingmenu.MainMenuFragment;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.ToastUtil;
import com.dallario.ug.client.utilities.UGContants;
import com.dallario.ug.client.widgets.GuideGallery;
import com.dallario.ug.client.widgets.LoadingDialog;
import com.dallario.ug.client.widgets.MyGridView;
import com.dallario.ug.client.widgets.PullToRefreshBase;
import com.dallario.ug.client.widgets.PullToRefreshListView;
import com.dallario.ug.client.widgets.RecHeadAdapter;
import com.dallario.ug.client.widgets.RecommendAddAdapter;
import com.dallario.ug.client.widgets.RecommendListAdapter;
import com.slidingmenu.lib.app2.SlidingFragmentActivity;
import com.slidingmenu.lib2.SlidingMenu;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 *推荐首页
 */

public class RecommendActivity extends SlidingFragmentActivity implements View.OnClickListener {

	/**
	 * Row in the list header that holds one indicator bar per business column; the bars are added
	 * to it once, by the first load that brings businesses.
	 */
	private LinearLayout linearLayout;
	
	/**
	 * Business grid inside the list header; its column count is set to the number of businesses on
	 * each load, so all of them sit in one row.
	 */
	private MyGridView mGridView;
	private RecHeadAdapter headAdapter;
	/**
	 * Display width in pixels, passed to every RecHeadAdapter the loaders build.
	 */
	private int width;// 屏幕宽度
	/**
	 * 执行pull状态
	 */
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Inner ListView of the pull-to-refresh widget; the header added in onCreate occupies its
	 * first row, which is why recListOnclickListener subtracts one from the clicked position.
	 */
	private ListView actualListView;
	private RecommendListAdapter recAdapter;
	private UgApplication ugApplication;
	/**
	 * Set to the current time after a successful load saves new list data, and stored under
	 * "TIMESTAMP"; the next online getData sends that stored value.
	 */
	private long timeStamp;// 时间戳
	private TextView cityText;
	/**
	 * City sent with each request, taken from the application's location data or the default set
	 * in initView.
	 */
	private String cityStr;
	private ImageView msgImage;//消息提示图
	
	/**
	 * Inflated list header holding the gallery, its dots, the business grid and the bar row.
	 */
	private View list_head_img;// list头部图片平台
	public GuideGallery images_ga;// list的head图片有集合显示
	/**
	 * Gallery items read back from the database; the gallery click listeners and changePointView
	 * index it by position, so it must match the adapter currently on images_ga.
	 */
	List<RecommendViewPager> pagerList;
	/**
	 * Indicator bars kept parallel to the grid columns by index; headOnItemListener makes only the
	 * bar at the clicked position visible.
	 */
	private List<View> viewList = new ArrayList<View>();
	private View view;

	/**
	 * Single request object reused by every online getData call; its timestamp and city are
	 * overwritten each time before the task runs.
	 */
	private RecRequestData data = new RecRequestData();

	/**
	 * Gallery items from the last successful response; null when the response carried none, in
	 * which case nothing new is stored.
	 */
	private List<RecommendViewPager> mList = new ArrayList<RecommendViewPager>();
	/**
	 * Businesses shown in the grid; headOnItemListener reads the BcID of the clicked column from
	 * it, so both loaders set it before attaching the listener.
	 */
	private RecommendData recList = new RecommendData();// 业务列表
	private ImageView menuImage = null;	
	/**
	 * True during a pull-triggered load; it keeps the loading dialog hidden on
	 * STATE_INVOKE_BEGINNING and is reset on success, failure and the no-network message.
	 */
	private boolean isPullDown = false;
	private LoadingDialog loadingDialog = null;
	
	/**
	 * Index of the gallery dot currently drawn as the current one; changePointView updates it.
	 */
	private int positon = 0;  
	/**
	 * Handler message code posted by getData, one second late, when no network is available.
	 */
	private static final int NO_NETWORKS_FOUND = 10;// 没有网络
	
	private FragmentTransaction mTransaction = null;
	private MainMenuFragment mMenuFragment = null;
	private SlidingMenu slidingMenu  = null;	
	
	/**
	 * One receiver is registered in onCreate for both actions and unregistered in onDestroy.
	 */
	private MessageBroadCast mReceiver = new MessageBroadCast();
	private Button noDataBtn;
	private TextView noDataTextView;
	private LinearLayout noDataLayout;
	
	/**
	 * These three values build a placeholder row whose mID is empty when a business has no malls;
	 * the list click listener ignores rows with an empty mID.
	 */
	private static String Rec_log = "http://media.example:81/server/images/logo_161_161.png";
	private static String Rec_img = "http://media.example:81/server/images/default_blank.jpg";
	private static String Rec_name = "示例商城";
	
	
	/**
	 * Order matters: the header is added before any adapter is set, and initView runs before
	 * getData because getData and the handler use the views, adapters' targets and cityStr that
	 * initView sets up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		setBehindContentView(R.layout.frame_menu);
		
		width = getWindowManager().getDefaultDisplay().getWidth();
		
		list_head_img = LayoutInflater.from(this).inflate(R.layout.rec_listview_head, null);
		linearLayout = (LinearLayout) list_head_img.findViewById(R.id.list_line);
		
		mPullRefreshListView =  (PullToRefreshListView) findViewById(R.id.rec_list);	
		actualListView = mPullRefreshListView.getRefreshableView();
		// The header goes on before the loaders call setAdapter, since older platform releases
		// accept a header only before an adapter is set.
		actualListView.addHeaderView(list_head_img);
		
		ugApplication = (UgApplication) getApplication();
		ugApplication.setHomeFlag(true);
		
		// Missing extra defaults to 1; only 0 opens the message center and marks messages read, so
		// onResumeFragments will not show the dot for this launch.
		int isPush = getIntent().getIntExtra("isPush", 1);
		if(isPush == 0){
			startActivity(new Intent(this, MsgCenterActivity.class));
			
			SystemUtil.setPreferenceBooleanData(this, "isRead", true);
		}
		
		IntentFilter intentFilter = new IntentFilter(UGContants.ATTENTION_NOTIFY_NEW);
		IntentFilter msgintentFilter = new IntentFilter(UGContants.MESSAGE_RECOMMEND_IMG);
		registerReceiver(mReceiver,intentFilter);
		registerReceiver(mReceiver,msgintentFilter);
		initView();
		getData();
		// Asks the Umeng update agent to check for a newer build of the app.
		UmengUpdateAgent.update(this);
		// Starts the network state service by action, limited to this package; onKeyDown stops it
		// with an identical intent before exiting.
		Intent intent2 = new Intent();
		intent2.setAction("com.ug.NetworkStateService").setPackage(getPackageName());
		startService(intent2);
	}
	
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Defaults to true, so the dot is only shown when false was stored; this method never
		// hides it, the receiver does.
		boolean isRead = SystemUtil.getPreferenceData(this, "isRead", true);
		if(!isRead){
			msgImage.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		msgImage = (ImageView) findViewById(R.id.home_menu_point);
		cityText = (TextView) findViewById(R.id.city_tv);
		// Without location data the default city is both shown and used for requests.
		if (ugApplication.getLocationData() != null) {
			cityText.setText(ugApplication.getLocationData().getUserCity());
			cityStr = ugApplication.getLocationData().getUserCity();
		} else {
			cityText.setText("武汉");
			cityStr = "武汉";
		}
		menuImage = (ImageView) findViewById(R.id.home_menu);
		menuImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				toggle();
			}
		});
		

		loadingDialog = new LoadingDialog(this, R.style.LoadingDialogStyle);

		
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		noDataTextView = (TextView) findViewById(R.id.no_data_text);
		noDataBtn = (Button) findViewById(R.id.no_data_btn);
		noDataBtn.setOnClickListener(this);
	
		images_ga = (GuideGallery) list_head_img.findViewById(R.id.image_wall_gallery);
		
		actualListView.setOnItemClickListener(recListOnclickListener);
		actualListView.setDivider(null);
		
		// Places the menu fragment into the behind view set in onCreate, then configures the
		// sliding menu that the menu icon and back key toggle.
		mTransaction = getSupportFragmentManager().beginTransaction();
		mMenuFragment = new MainMenuFragment();
		mTransaction.replace(R.id.menu, mMenuFragment);
		mTransaction.commit();
		initSlidingMenu();
		
		mGridView = (MyGridView) list_head_img.findViewById(R.id.rec_gridview);
		// A transparent selector and cache colour hint stop the list background turning
		// dark while scrolling.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setCacheColorHint(Color.TRANSPARENT);

		
		actualListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		actualListView.setCacheColorHint(Color.TRANSPARENT);
		// Every time the list lays out its rows they play the staggered animation built by
		// getListAnim.
		actualListView.setLayoutAnimation(getListAnim());
		
		// Pulling sets isPullDown before getData so the loading dialog stays hidden for that load.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isPullDown = true;
				getData();
			}
		});
		
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The task is only executed on the online branch; on the offline branch it is created but
		// never run.
		AsyncRecommendTask task = new AsyncRecommendTask(recommendHandler);
		// Offline only when neither Wi-Fi nor any network is reported available.
		if(!SystemUtil.isWifiAvailable(RecommendActivity.this) && !SystemUtil.isNetworkAvailable(RecommendActivity.this)){
			// The delayed message stops the refresh spinner and shows the no-network toast about
			// one second later.
			recommendHandler.sendEmptyMessageDelayed(NO_NETWORKS_FOUND, 1000);
			// Offline, the screen is built from cached gallery items; with none cached, the list
			// is hidden and the no-data layout shows the network message.
			pagerList = DBUtil.queryRecData(RecommendActivity.this);
			if(pagerList.size()>0){
				mPullRefreshListView.onRefreshComplete();
				RecommendAddAdapter adapter = new RecommendAddAdapter(RecommendActivity.this, pagerList);
				images_ga.setAdapter(adapter);
				LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
				// 为每个图片做一个点，第一张图片的点显示为当前点
				if(pointLinear.getChildCount() == 0){
					for (int i = 0; i < pagerList.size(); i++) {
						ImageView pointView = new ImageView(RecommendActivity.this);

						if (i == 0) {
							pointView.setBackgroundResource(R.drawable.feature_point_cur);
						} else {
							pointView.setBackgroundResource(R.drawable.feature_point);
						}

						pointLinear.addView(pointView);
					}
				}

				// Gallery type 1 opens a market, 2 a merchant and 3 a goods page with merID under
				// the key each expects; any other type starts nothing but still applies the slide
				// transition.
				images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						int type = pagerList.get(position).type;
						String merID = pagerList.get(position).merID;
						if(type == 1){//推荐市场
							Intent intent = new Intent(RecommendActivity.this,MarketActivity.class);
							intent.putExtra("mid",merID);
							RecommendActivity.this.startActivity(intent);
						}else if(type == 2){//推荐商户	
							Intent intent = new Intent(RecommendActivity.this, MerDetailActivity.class);
							intent.putExtra("merID", merID);
							RecommendActivity.this.startActivity(intent);
						}else if(type == 3){//推荐商品	
							Intent intent = new Intent(RecommendActivity.this, GoodsDetailActivity.class);
							intent.putExtra("GoodsID", merID);
							RecommendActivity.this.startActivity(intent);
						}
						RecommendActivity.this.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				});
				
				List<RecommendBussData> data = DBUtil.queryBcData(RecommendActivity.this);
				if(data.size() > 0){
					mGridView.setNumColumns(data.size());//初始化业务ListView
					
					// The offline path follows the same rule as the online one: indicators are
					// built by the first load that brings businesses and reused on refresh.
					if(viewList.isEmpty()){
						for (int i = 0; i < data.size(); i++) {
							view = new View(RecommendActivity.this);
							view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
							view.setBackgroundColor(Color.RED);
							view.setVisibility(View.INVISIBLE);
							viewList.add(view);
							linearLayout.addView(view);
						}
					}else{
						// This branch runs on later offline loads and leaves every existing bar
						// hidden before the line after the branch picks the first.
						viewList.get(0).setVisibility(View.VISIBLE);
						for (int i = 0; i < viewList.size(); i++) {
							viewList.get(i).setVisibility(View.INVISIBLE);
						}
					}
					// Whichever branch ran, only the first bar ends visible, matching the first
					// business whose malls load below.
					viewList.get(0).setVisibility(View.VISIBLE);
					
					// recList is filled from the database here so headOnItemListener can look up
					// BcIDs offline too.
					recList.setBussData(data);
					headAdapter = new RecHeadAdapter(RecommendActivity.this, data, width);
					mGridView.setAdapter(headAdapter);
					mGridView.setOnItemClickListener(headOnItemListener);
					headAdapter.notifyDataSetChanged();
					// 默认开始第一个业务列表
					String BcID = data.get(0).getBcID();
					// mallList is replaced by the cached malls of the first business, and a new
					// adapter is built on it.
					mallList = DBUtil.queryMallData(RecommendActivity.this, BcID);	
					if(mallList.size()>0){
						recAdapter = new RecommendListAdapter(RecommendActivity.this, mallList);
						actualListView.setAdapter(recAdapter);
						recAdapter.notifyDataSetChanged();
					}else{
						// No cached malls: a single placeholder row keeps the list non-empty.
						RecommendListData noData = new RecommendListData();
						noData.setmID("");
						noData.setRec_name(Rec_name);
						noData.setRec_log(Rec_log);
						noData.setRec_img(Rec_img);
						mallList.add(noData);
						recAdapter = new RecommendListAdapter(RecommendActivity.this, mallList);
						actualListView.setAdapter(recAdapter);
						recAdapter.notifyDataSetChanged();
					}
				}
			}else{
				mPullRefreshListView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				noDataTextView.setText(getString(R.string.network_isno_connect));
			}
			
						
		}else{
			// Without the cached mall table, a zero timestamp is sent. Otherwise the time of the
			// last successful save in the success case is sent.
			if(!UgApplication.mDb.tabIsExist("MallTable")){		
				long timeStamp = 0;	
				this.data.setTimeStamp(timeStamp);
			}else{	
				long timeStamp = SystemUtil.getPreferenceData(RecommendActivity.this, "TIMESTAMP", 0l);			
				this.data.setTimeStamp(timeStamp);
			}
			// The timestamp chosen above and the current city go out with the request; results
			// come back as the message codes recommendHandler handles.
			this.data.setCity(cityStr);
			task.execute(this.data);
			// Hides any earlier no-data message; the success case makes the list visible again.
			noDataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The retry button on the no-data layout simply reruns getData, which again checks the
		// network first.
		case R.id.no_data_btn:
			getData();
			break;
		default:
			break;
		}
	}	
	
	/**
	 * Leaves a quarter of the screen width as the behind offset, for example 180 px on a 720 px
	 * wide display, with a 3 px shadow and no fade.
	 */
	private void initSlidingMenu() {
		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidth(3);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setFadeEnabled(false);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		slidingMenu.setBehindOffset(width/4);
		slidingMenu.setFadeDegree(0.0f);
		slidingMenu.setMode(0); 
		slidingMenu.setTouchModeAbove(2);
		slidingMenu.setSlidingEnabled(true);
	}
	
	/**
	 * Each row fades from 0 to 1 over 300 ms while sliding down from one row height above over 500
	 * ms; the 0.5 delay starts each next row half an animation later than the one before.
	 */
	private LayoutAnimationController getListAnim() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		return controller;
	}
	
	
	@Override
	protected void onDestroy() {
		// The receiver is released before the activity is torn down, balancing the two
		// registrations in onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * The attention action shows the message dot and plays a sound; the recommend-image action
	 * hides the dot. Both run on the activity's views, so the receiver lives only as long as the
	 * activity.
	 */
	public class MessageBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(UGContants.ATTENTION_NOTIFY_NEW)) {
				msgImage.setVisibility(View.VISIBLE);
				MediaPlayer mPlayer = MediaPlayer.create(context,R.raw.notificationsound);
				// create gives null when the sound cannot be played; each player is released once
				// its sound has played.
				if (mPlayer != null) {
					try{
						mPlayer.prepare();
					}catch (Exception e) {
						e.printStackTrace();
					}
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					mPlayer.start();
				}
			}
			if (action.equals(UGContants.MESSAGE_RECOMMEND_IMG)) {
				msgImage.setVisibility(View.GONE);
			}
		}
		
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 at start, so the first press
	 * always shows it.
	 */
	private long mExitTime = 0;

	/**
	 * Back closes the open menu and returns false; otherwise a second press within 2500 ms exits.
	 * Presses at 0 s and 1.8 s stop the service, finish and end the process; presses at 0 s and 3
	 * s show the toast again and restart the window.
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	if(slidingMenu.isMenuShowing()){
        		toggle();
        	}else{
        		if((System.currentTimeMillis()-mExitTime) > 2500){
					Toast.makeText(this, getResources().getString(R.string.exit_message), Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				}else {
					Intent intent = new Intent();
					intent.setAction("com.ug.NetworkStateService").setPackage(getPackageName());
					stopService(intent);
					ToastUtil.hideToast();
					finish();
					System.exit(0);
				}
				return true;
        	}
        	return false;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	 /**
     * 切换图片轮播的当前指示点
     */
    public void changePointView(int cur) {   
    	LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);    	
    	TextView mTextView = (TextView) findViewById(R.id.txt_gallerytitle);
		View view = pointLinear.getChildAt(positon);  
		View curView = pointLinear.getChildAt(cur);
		if (view != null && curView != null){
			ImageView pointView = (ImageView)view;   
			ImageView curPointView = (ImageView)curView;
			pointView.setBackgroundResource(R.drawable.feature_point);   
			curPointView.setBackgroundResource(R.drawable.feature_point_cur);
			mTextView.setText(pagerList.get(cur).imageText);
			positon = cur;    
			}    
		} 	
	/**
	 * Backing list of the mall rows; the loaders reassign it and build a new adapter, while
	 * headOnItemListener empties and refills this same instance and only notifies the adapter.
	 */
	private List<RecommendListData> mallList = new ArrayList<RecommendListData>();
	/**
	 * Created during field initialisation, so it handles messages on the activity's thread and may
	 * touch the views directly.
	 */
	private Handler recommendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case AsyncRecommendTask.STATE_INVOKE_SUCCESS:	
				// Ends the pull spinner and shows the list again in case an offline load or
				// failure had hidden it.
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setVisibility(View.VISIBLE);
				@SuppressWarnings("unchecked")
				HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
				mList = (List<RecommendViewPager>) data.get("viewPageData");
				RecommendData listData = (RecommendData) data.get("recListData");
				// No list data in the response: the grid falls back to the businesses already
				// stored, and the stored timestamp is left unchanged.
				if (listData != null) {
					recList = listData;
					DBUtil.insertData(RecommendActivity.this, listData.getListData(),listData.getBussData());
					
					timeStamp = System.currentTimeMillis();
					SystemUtil.setPreferenceLongData(RecommendActivity.this, "TIMESTAMP",timeStamp);
					
				} else {
					recList.setBussData(DBUtil.queryBcData(RecommendActivity.this));
				}
				
				if(mList != null){
					//数据库操作数据
					DBUtil.insertRecData(RecommendActivity.this, mList);
				}
			
				
				// The gallery is always rebuilt from the database, so it shows the stored items
				// after any insert above.
				pagerList = DBUtil.queryRecData(RecommendActivity.this);
				if(pagerList.size()>0){
					RecommendAddAdapter adapter = new RecommendAddAdapter(RecommendActivity.this, pagerList);
					images_ga.setAdapter(adapter);
					LinearLayout pointLinear = (LinearLayout) list_head_img.findViewById(R.id.gallery_point_linear);
					// 为每个图片做一个点，第一张图片的点显示为当前点
					if(pointLinear.getChildCount() == 0){
						for (int i = 0; i < pagerList.size(); i++) {
							ImageView pointView = new ImageView(RecommendActivity.this);

							if (i == 0) {
								pointView.setBackgroundResource(R.drawable.feature_point_cur);
							} else {
								pointView.setBackgroundResource(R.drawable.feature_point);
							}

							pointLinear.addView(pointView);
						}
					}

					images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
							int type = pagerList.get(position).type;
							String merID = pagerList.get(position).merID;
							if(type == 1){//推荐市场
								Intent intent = new Intent(RecommendActivity.this,MarketActivity.class);
								intent.putExtra("mid",merID);
								RecommendActivity.this.startActivity(intent);
							}else if(type == 2){//推荐商户	
								Intent intent = new Intent(RecommendActivity.this, MerDetailActivity.class);
								intent.putExtra("merID", merID);
								RecommendActivity.this.startActivity(intent);
							}else if(type == 3){//推荐商品	
								Intent intent = new Intent(RecommendActivity.this, GoodsDetailActivity.class);
								intent.putExtra("GoodsID", merID);
								RecommendActivity.this.startActivity(intent);
							}
							RecommendActivity.this.overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						}
					});
				}
				
				// Grid, bars and mall list are rebuilt only when there is at least one business;
				// otherwise the previous content stays.
				if(recList.getBussData().size() > 0){
					mGridView.setNumColumns(recList.getBussData().size());//初始化业务ListView
					
					// Indicator views are only created by the first load that brings businesses.
					// Later loads reuse them.
					if(viewList.isEmpty()){
						for (int i = 0; i < recList.getBussData().size(); i++) {
							view = new View(RecommendActivity.this);
							view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
							view.setBackgroundColor(Color.RED);
							view.setVisibility(View.INVISIBLE);
							viewList.add(view);
							linearLayout.addView(view);
						}
					}else{
						viewList.get(0).setVisibility(View.VISIBLE);
						for (int i = 0; i < viewList.size(); i++) {
							viewList.get(i).setVisibility(View.INVISIBLE);
						}
					}
					viewList.get(0).setVisibility(View.VISIBLE);
					headAdapter = new RecHeadAdapter(RecommendActivity.this, recList.getBussData(), width);
					mGridView.setAdapter(headAdapter);
					// Scrolls the rebuilt grid back to its first column, which is also the
					// business whose malls load below.
					mGridView.setSelection(0);
					mGridView.setOnItemClickListener(headOnItemListener);
					headAdapter.notifyDataSetChanged();
					// 默认开始第一个业务列表
					String BcID = recList.getBussData().get(0).getBcID();
					mallList = DBUtil.queryMallData(RecommendActivity.this, BcID);	
					if(mallList.size()>0){
						recAdapter = new RecommendListAdapter(RecommendActivity.this, mallList);
						actualListView.setAdapter(recAdapter);
						recAdapter.notifyDataSetChanged();
					}else{
						RecommendListData noData = new RecommendListData();
						noData.setmID("");
						noData.setRec_name(Rec_name);
						noData.setRec_log(Rec_log);
						noData.setRec_img(Rec_img);
						mallList.add(noData);
						recAdapter = new RecommendListAdapter(RecommendActivity.this, mallList);
						actualListView.setAdapter(recAdapter);
						recAdapter.notifyDataSetChanged();
					}
					
				}
				
				// The dialog is only open for non-pull loads, so it is dismissed only when
				// showing.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				isPullDown = false;
				break;
			// On failure the no-data layout shows the failure text and its retry button; the list
			// keeps whatever it showed before.
			case AsyncRecommendTask.STATE_INVOKE_FAILED:			
				mPullRefreshListView.onRefreshComplete();
				noDataLayout.setVisibility(View.VISIBLE);
				noDataTextView.setText(getString(R.string.get_data_failed));
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				isPullDown = false;
				break;
			// Pull loads already show the pull spinner, so the dialog appears only for other
			// loads.
			case AsyncRecommendTask.STATE_INVOKE_BEGINNING:
				if(!isPullDown){
					loadingDialog.show();
					loadingDialog.updateStatusText(getResources().getString(R.string.loading_data));
				}
				
				break;
			// Stops the spinner and clears the pull flag so the next pull can start cleanly.
			case NO_NETWORKS_FOUND:
				mPullRefreshListView.onRefreshComplete();
				isPullDown = false;
				ToastUtil.showLongToast(RecommendActivity.this, getResources().getString(R.string.network_isno_connect));
				break;
			default:
				break;
				
			}
		}

	};
	
	/**
	 * Tapping column 2, for example, shows bar 2, hides the others, and fills the list with the
	 * stored malls of the third business, or with the placeholder row when it has none.
	 */
	AdapterView.OnItemClickListener headOnItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			for (int i = 0; i < viewList.size(); i++) {
				if(position == i){
					viewList.get(i).setVisibility(View.VISIBLE);
				}else{
					viewList.get(i).setVisibility(View.INVISIBLE);
				}
				
			}
			// 重新获取业务的BcId  
			String bcId = recList.getBussData().get(position).getBcID();
			// The list is emptied in place rather than reassigned; the existing adapter is then
			// only notified, not rebuilt.
			mallList.removeAll(mallList);
			System.out.println(mallList);
			List<RecommendListData> listData = DBUtil.queryMallData(RecommendActivity.this, bcId);
			mallList.addAll(listData);
			if(mallList.size()>0){
				recAdapter.notifyDataSetInvalidated();
			}else{
				RecommendListData noData = new RecommendListData();
				noData.setmID("");
				noData.setRec_name(Rec_name);
				noData.setRec_log(Rec_log);
				noData.setRec_img(Rec_img);
				mallList.add(noData);
				recAdapter.notifyDataSetChanged();
			}
			
		}
	};
	
	/**
	 * Opens a market for type 0 or a merchant, with its name, for type 1; the position is reduced
	 * by one to account for the header row added in onCreate.
	 */
	AdapterView.OnItemClickListener recListOnclickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			RecommendListData data = mallList.get(position - 1);
			int type = data.getType();
			// Placeholder rows carry an empty mID, so tapping one opens nothing.
			if(!data.getmID().equals("")){
				if (type == 0) {
					Intent intent = new Intent(RecommendActivity.this,
							MarketActivity.class);
					intent.putExtra("mid", data.getmID());
					startActivity(intent);
					// 有动画
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (type == 1) {
					Intent intent = new Intent(RecommendActivity.this,
							MerDetailActivity.class);
					intent.putExtra("merID", data.getmID());
					intent.putExtra("merName", data.getRec_name());

					startActivity(intent);
					// 有动画
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		}
	};
	
	
}
