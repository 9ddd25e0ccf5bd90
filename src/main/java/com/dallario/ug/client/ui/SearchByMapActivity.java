/*
 * Shows the first market passed in the intent's "merchantList" as a red marker on a map, tracks
 * the device's position with a location client, and keeps the view fitted around both. onCreate
 * builds the market overlay and its bubble, then the own-position bubble, centres on the market
 * point, and only then starts location updates. Each fix goes to MyLocationListenner, which
 * updates locData, myLocalPoint and cusAddStr, the state read by locationOverlay when the user
 * taps their own position. It then refits the map over the points gathered so far. Tapping the
 * market marker opens a bubble, and tapping that bubble opens RouteActivity with the device
 * position as start and the market as end.
 */
package com.dallario.ug.client.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dallario.ug.client.ui.R;
import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.Market;
import com.dallario.ug.client.entities.MyGeoPoint;

import java.util.ArrayList;
import java.util.List;

public class SearchByMapActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton backBtn;

	private MapView mMapView = null;
	private MapController mMapController = null;
	private MyOverlay mOverlay = null;
	private PopupOverlay pop = null;// 弹出泡泡图层，响应地图中marker的点击事件
	private View viewCache = null;
	private GeoPoint merPoint = null;// 获取商家地址
	private GeoPoint myLocalPoint = null;// 获取我在全球的位置
	private List<Market> mList = new ArrayList<Market>();// 获取商家信息
	private LinearLayout merInfView = null;
	private TextView merName = null;// 商家名称
	private TextView merAddrs = null;// 商家地址
	private String cusAddStr = null;
	private TextView cusName = null;// 我的位置
	private TextView cusAddress = null;// 我的位置
	private View cusViewCache = null;
	private PopupOverlay locPop;
	private List<GeoPoint> cPoints = new ArrayList<GeoPoint>();
	private OverlayItem mCurItem = null;

	private LocationClient mLocClient;
	private final int AFTER_ANIMAE = 0;
	private LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	locationOverlay myLocationOverlay = null;
	boolean isFirstLoc = true;// 是否首次定位

	private LinearLayout mapLinearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UgApplication mApplication = (UgApplication) getApplication();
		// The map manager lives on the application object, so it is created and initialised once
		// and reused by later map screens; here that happens before setContentView inflates the
		// MapView.
		if (mApplication.mBMapManager == null) {
			mApplication.mBMapManager = new BMapManager(this);
			mApplication.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new UgApplication.MyGeneralListener());
			/*
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
		}
		setContentView(R.layout.map_show);
		// The cast is unchecked, and the list is null when the extra is absent; initOverlay then
		// adds no marker and merPoint stays null.
		mList = (List<Market>) getIntent().getSerializableExtra("merchantList");

		backBtn = (ImageButton) findViewById(R.id.map_back_btn);// 返回按钮，点击返回上一个页面
		backBtn.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);// 设置地图是否响应点击事件 ，.
		mMapController.setZoom(14.0f);// 设置地图缩放级别
		mMapView.setBuiltInZoomControls(true);// 显示内置缩放控件

		// initOverlay must run before setCenter below, because it is the only place merPoint is
		// assigned.
		initOverlay();

		creatLocPaopao();// 创建我的位置弹出框
		mMapController.setCenter(merPoint);// 设置地图中心点

		mapLinearLayout = (LinearLayout) findViewById(R.id.map_image);

		// 我的位置图层
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// With address type "all", fixes carry the street address that the listener reads through
		// getAddrStr for the own-position bubble.
		option.setAddrType("all");

		mLocClient = new LocationClient(this, option);

		locData = new LocationData();

		// The listener is registered before start so that fixes delivered after start reach it.
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
		// The own-position overlay holds the shared locData object, which the listener overwrites
		// field by field on each fix.
		myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();

	}

	/**
	 * Inflates the own-position bubble once and keeps its view and its two text fields, which
	 * locationOverlay.dispatchTap fills on each tap; taps on this bubble are only logged.
	 */
	public void creatLocPaopao() {
		// 构建我的位置弹出框的布局
		cusViewCache = getLayoutInflater().inflate(R.layout.custom_pop_inf,
				null);
		cusName = (TextView) cusViewCache.findViewById(R.id.titleTV);
		cusAddress = (TextView) cusViewCache.findViewById(R.id.descTV);

		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				Log.v("click", "clickLocPaopao");
			}
		};
		locPop = new PopupOverlay(mMapView, popListener);
	}

	/**
	 * Only mList.get(0) gets a marker; degrees are scaled by 1e6 to the integer microdegrees
	 * GeoPoint takes, so a latitude of 39.915 becomes 39915000. The bubble views are inflated once
	 * here and reused by showOverlay.
	 */
	public void initOverlay() {
		// 创建一个itemizedoverLay
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.poi_red),
				mMapView);
		if (mList != null && mList.size() > 0) {
			merPoint = new GeoPoint((int) (mList.get(0).marketLat * 1e6),
					(int) (mList.get(0).marketLon * 1e6));
			mCurItem = new OverlayItem(merPoint, mList.get(0).marketName,
					mList.get(0).marketName);
			mCurItem.setMarker(getResources().getDrawable(R.drawable.poi_red));
			mOverlay.addItem(mCurItem);
		}
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();

		// 构建自定义弹出框的布局
		viewCache = getLayoutInflater().inflate(R.layout.bubbleview, null);
		merInfView = (LinearLayout) viewCache.findViewById(R.id.mainView);
		merName = (TextView) merInfView.findViewById(R.id.titleTV);
		merAddrs = (TextView) merInfView.findViewById(R.id.descTV);

		// The bubble click passes both points wrapped in MyGeoPoint so they can travel as
		// Serializable extras; myLocalPoint is null until the first fix arrives.
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {

				Intent mIntent = new Intent(SearchByMapActivity.this,
						RouteActivity.class);
				Bundle mBundle = new Bundle();

				MyGeoPoint pStart = new MyGeoPoint(myLocalPoint);
				MyGeoPoint pEnd = new MyGeoPoint(merPoint);

				mBundle.putSerializable("BAIDU_MAP_MERPOINT", pEnd);
				mBundle.putSerializable("BAIDU_MAP_MYLOCATION", pStart);
				mBundle.putString("BAIDU_MAP_MERNAME",
						mList.get(0).marketName);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
		};
		pop = new PopupOverlay(mMapView, popListener);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Fills the shared market bubble with the name and promotionAdd of the given market and shows
	 * it anchored at merPoint, which is always the first market's point.
	 */
	private void showOverlay(Market merInf) {
		/**
		 * 对merName、merAddrs进行赋值操作
		 */
		merName.setText(merInf.marketName);
		merAddrs.setText(merInf.promotionAdd);
		pop.showPopup(viewCache, merPoint, 60);
	}

	@Override
	protected void onDestroy() {

		// The location client and the map view are released before the activity's own teardown.
		mLocClient.stop();
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// The map view stores its own state in the same bundle after the activity's state, and
		// restores it the same way below.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_back_btn:
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			break;
		default:
			break;
		}
	}

	/**
	 * onTap(int) ignores the index, because only one marker is ever added, and returns true to
	 * consume the tap; a tap elsewhere on the map hides the bubble and returns false so the tap is
	 * not consumed.
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {

			showOverlay(mList.get(0));
			mMapController.animateTo(merPoint);

			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {

			if (pop != null) {
				pop.hidePop();
			}
			return false;
		}
	}

	/**
	 * A tap on the own-position icon shows its bubble titled with a fixed label and the last known
	 * address, or empty text before any address arrives, then pans to myLocalPoint.
	 */
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			cusName.setText("我的位置");
			if (cusAddStr != null) {
				cusAddress.setText(cusAddStr);
			} else {
				cusAddress.setText("");
			}
			locPop.showPopup(cusViewCache, myLocalPoint, 10);
			mMapController.animateTo(myLocalPoint);
			return true;
		}
	}

	/**
	 * Builds a bounding box: nwLat starts at the south pole and only grows through max, seLat
	 * starts at the north pole and only shrinks through min, and longitudes work the same way, so
	 * after the loop they hold the extremes. For example, (30000000, 120000000) and (31000000,
	 * 121000000) give centre (30500000, 120500000) and spans of 1100000 each.
	 */
	private void fitPoints(List<GeoPoint> points) {
		int nwLat = -90 * 1000000, nwLng = 180 * 1000000, seLat = 90 * 1000000, seLng = -180 * 1000000;
		for (GeoPoint point : points) {
			nwLat = Math.max(nwLat, point.getLatitudeE6());
			nwLng = Math.min(nwLng, point.getLongitudeE6());
			seLat = Math.min(seLat, point.getLatitudeE6());
			seLng = Math.max(seLng, point.getLongitudeE6());
		}
		GeoPoint center = new GeoPoint((nwLat + seLat) / 2,
				(nwLng + seLng) / 2);
		// The 1.1 factor pads each span by ten percent so points at the edge stay inside the view.
		final int spanLatDelta = (int) (Math.abs(nwLat - seLat) * 1.1), spanLngDelta = (int) (Math
				.abs(seLng - nwLng) * 1.1);
		mMapController.zoomToSpan(spanLatDelta, spanLngDelta);
		// Backing off half a zoom level from what zoomToSpan chose leaves extra margin around the
		// points.
		float zoomL = (float) (mMapView.getZoomLevel() - 0.5);
		mMapController.setZoom(zoomL);
		mMapController.animateTo(center);
	}

	// 实现定位SDK的监听函数
	class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The shared locData is mutated in place, and the setData and refresh calls below make
			// the overlay redraw with it.
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			cusAddStr = location.getAddrStr();
			// Degrees are converted to the integer microdegrees GeoPoint expects, as initOverlay
			// does for the market.
			myLocalPoint = new GeoPoint((int) (locData.latitude * 1e6),
					(int) (locData.longitude * 1e6));
			myLocationOverlay.setData(locData);
			mMapView.refresh();

			// cPoints grows by two entries on each fix (one without a market), so the fitted view
			// covers every position received so far.
			if (merPoint != null) {
				cPoints.add(merPoint);
			}
			cPoints.add(myLocalPoint);
			fitPoints(cPoints);

			// Only the first fix hides the map_image layout and sets the overlay to normal
			// location mode; isFirstLoc is cleared after every fix.
			if (isFirstLoc) {
				mapLinearLayout.setVisibility(View.GONE);
				Log.d("LocationOverlay", "receive location, animate to it");
				myLocationOverlay
						.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
			}
			isFirstLoc = false;
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 手机键盘返回键按下，返回上一个页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes with the same slide animation as the back button, and the
		// key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AFTER_ANIMAE:
				((Integer) msg.obj).intValue();
				break;
			default:
				break;
			}
		}

	};

}
