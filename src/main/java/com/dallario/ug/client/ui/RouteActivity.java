/*
 * Shows a route on a Baidu map between two points passed in the launching intent, and lets the
 * user switch between driving, transit and walking plans. onCreate reads the points, initView
 * builds the views and plan nodes, and initSearch registers one MKSearch listener; the first
 * driving search is sent only after all of that. Each search result arrives later in that
 * listener. The listener replaces the map's overlays with the first plan and calls fitPoints to
 * frame the start and end. Transit results also fill the expandable list in the sliding drawer,
 * which the mode buttons show only for transit.
 */
package com.dallario.ug.client.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.MKLineInf;
import com.dallario.ug.client.entities.MyGeoPoint;
import com.dallario.ug.client.entities.RouteData;
import com.dallario.ug.client.widgets.ExpandableList;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划
 */
public class RouteActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton mBackBtn = null;
	private MapView mMapView = null;
	private MapController mMapController;
	private UgApplication mApplication = null;
	private MKSearch mSearch = null;
	private LinearLayout mDrviceBtn = null;
	private LinearLayout mTransitBtn = null;
	private LinearLayout mWalkBtn = null;
	private TransitOverlay transitOverlay = null;
	private RouteOverlay routeOverlay = null;
	private PopupOverlay pop = null;
	private TextView locationText = null;
	private TextView distanceText = null;
	private SlidingDrawer mSlidingDrawer;
	private ImageView drive_img;
	private ImageView bus_img;
	private ImageView walk_img;
	private ExpandableListView mExpandableListView;
	/**
	 * Number of plans in the last transit result; it bounds the loop in getRouteDatas.
	 */
	private int planNum;
	
	/**
	 * Used as both start and end city for driving and walking searches and as the only city for
	 * transit, so every search stays within this one city.
	 */
	private String cityStr = "武汉";
	
	private MKPlanNode stNode = null;
	private MKPlanNode enNode = null;
	/**
	 * Set from the intent in onCreate, then overwritten by each successful result with the start
	 * and end the search returned; stNode and enNode keep the original points.
	 */
	private GeoPoint stPoint = null;
	private GeoPoint enPoint = null;
	private String timeStr = null;
	private String distanceStr = null;
	private String endPointStr = null;
	
	/**
	 * Replaced as a whole by each transit result, with one entry per plan, and handed to the list
	 * adapter.
	 */
	private List<RouteData> routeData = new ArrayList<RouteData>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_plan);
		
		// Both extras must be present and must hold MyGeoPoint objects, because the casts and the
		// toGeoPoint calls below depend on it.
		MyGeoPoint pStart = (MyGeoPoint)getIntent().getSerializableExtra("BAIDU_MAP_MYLOCATION");
		MyGeoPoint pEnd   = (MyGeoPoint)getIntent().getSerializableExtra("BAIDU_MAP_MERPOINT");
		
		stPoint = pStart.toGeoPoint();
		enPoint = pEnd.toGeoPoint();
		
		mApplication = (UgApplication)this.getApplication();
		initView();
		
		// Must come after initView, which fills stNode and enNode and creates mSearch in
		// initSearch; the result lands later in onGetDrivingRouteResult.
		mSearch.drivingSearch(cityStr, stNode, cityStr, enNode);
	}
	
	private void initView(){
		//地图初始化
		mMapView = (MapView)findViewById(R.id.route_mapView);
		mMapController = mMapView.getController();
		mMapView.setBuiltInZoomControls(false);
		mMapController.setZoom(14);
		mMapController.enableClick(true);
		
		drive_img = (ImageView) findViewById(R.id.drive_img);
		bus_img = (ImageView) findViewById(R.id.bus_img);
		walk_img = (ImageView) findViewById(R.id.walk_img);
		
		mExpandableListView = (ExpandableListView) findViewById(R.id.route_list);
		//ExpandableListView默认带有个三角箭头，一下方法的作用就是隐藏这个三角箭头
		mExpandableListView.setGroupIndicator(null);
		//去除ExpandableListView点击一项后的背景
		mExpandableListView.setCacheColorHint(Color.TRANSPARENT);
		
		locationText = (TextView)findViewById(R.id.route_locationTV);
		endPointStr = getIntent().getStringExtra("BAIDU_MAP_MERNAME");
		
		if(endPointStr != null){
			locationText.setText("当前位置—— " + endPointStr);
		}
		
		distanceText = (TextView)findViewById(R.id.route_distanceTV);
		// The plan nodes carry only coordinates, no names, and every later search from onClick
		// reuses them unchanged.
		stNode = new MKPlanNode();
		enNode = new MKPlanNode();
		stNode.pt = stPoint;
		enNode.pt = enPoint;
		
		
		//各按钮初始化
		mBackBtn = (ImageButton)findViewById(R.id.route_back_btn);
		mDrviceBtn = (LinearLayout)findViewById(R.id.route_driveBtn);
		mTransitBtn = (LinearLayout)findViewById(R.id.route_TransitBtn);
		mWalkBtn = (LinearLayout)findViewById(R.id.route_walkBtn);
		
		
		mDrviceBtn.setOnClickListener(this);
		mTransitBtn.setOnClickListener(this);
		mWalkBtn.setOnClickListener(this);
		
		// Centres on the start before any result arrives; fitPoints later reframes the map to
		// cover both ends.
		mMapController.setCenter(stPoint);
		mBackBtn.setOnClickListener(this);
			
		createPaopao();
		
		// Tapping the map hides the popup overlay that createPaopao built just above, so
		// createPaopao must run before any tap reaches this listener.
		mMapView.regMapTouchListner(new MKMapTouchListener() {
			@Override
			public void onMapClick(GeoPoint point) {
				if (pop != null){
					pop.hidePop();
				}
			}

			@Override
			public void onMapDoubleClick(GeoPoint point) {
			}

			@Override
			public void onMapLongClick(GeoPoint point) {
			}
		});
		
		mSlidingDrawer = (SlidingDrawer)findViewById(R.id.route_detailLayout);
		
		mSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
			}
		});
		
		mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
			}
		});
		
		// Runs last in initView so that the listener it registers can use mMapView,
		// mExpandableListView and distanceText, all assigned above.
		initSearch();
	}
	
	//path planning
	private void initSearch(){
		mSearch = new MKSearch();
		mSearch.init(mApplication.mBMapManager, new MKSearchListener() {
			
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
				// Error code 4 returns without a toast and leaves the current overlay; 0 with a
				// result draws the route, and any other code shows the not-found toast.
				if(error == 4){
					return;
				}
				else if(error == 0 && res != null){
					stPoint = res.getStart().pt;
					enPoint = res.getEnd().pt;
					routeOverlay = new RouteOverlay(RouteActivity.this, mMapView);
					// Only the first route of the first plan is drawn, even when the search
					// returns several.
					routeOverlay.setData(res.getPlan(0).getRoute(0));

					// Clearing first keeps just one route overlay on the map when the user
					// switches modes.
					mMapView.getOverlays().clear();
					mMapView.getOverlays().add(routeOverlay);
					mMapView.refresh();
					List<GeoPoint> points = new ArrayList<GeoPoint>();
					points.add(stPoint);
					points.add(enPoint);
					fitPoints(points);
				}else {
					Toast.makeText(RouteActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
				if(error == 4){
					return;
				}
				else if(error == 0 && res != null){
					stPoint = res.getStart().pt;
					enPoint = res.getEnd().pt;
					planNum = res.getNumPlan();
					// res is non-null here, so getRouteDatas never returns null at this call; zero
					// plans give an empty list.
					routeData = getRouteDatas(res, planNum);
					final ExpandableList expand = new ExpandableList(RouteActivity.this, routeData);
					mExpandableListView.setAdapter(expand);
					// 只保留一个展开的分组
					mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						
						@Override
						public void onGroupExpand(int groupPosition) {
							// Collapsing every other group keeps at most one plan expanded in the
							// drawer.
							for (int i = 0; i < expand.getGroupCount(); i++) {
							    if (groupPosition != i) {
							        mExpandableListView.collapseGroup(i);
							    }
							}
						}
					});
					
					transitOverlay = new TransitOverlay(RouteActivity.this, mMapView);
 					transitOverlay.setData(res.getPlan(0));
 					//提取timeStr与disstanceStr
 					timeStr = res.getPlan(0).getTime()/60 + "分钟";
 					distanceStr = res.getPlan(0).getDistance()/1000 + "千米";
 					distanceText.setText(distanceStr + " / " + timeStr);
 					mMapView.getOverlays().clear();
 					mMapView.getOverlays().add(transitOverlay);
 					mMapView.refresh();
 					List<GeoPoint> points = new ArrayList<GeoPoint>();
 					points.add(stPoint);
 					points.add(enPoint);
 					fitPoints(points);
				}
			}
			
			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			}
			
			@Override
			public void onGetShareUrlResult(MKShareUrlResult res, int type, int error) {
			}
			
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}
			
			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}
			
			// Handles driving the same way as walking: code 4 is ignored, success draws the first
			// route of the first plan, and anything else shows the not-found toast.
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
				if(error == 4){
					return;
				}
				else if(error == 0 && res != null){
					stPoint = res.getStart().pt;
					enPoint = res.getEnd().pt;
					routeOverlay = new RouteOverlay(RouteActivity.this, mMapView);
					routeOverlay.setData(res.getPlan(0).getRoute(0));

					mMapView.getOverlays().clear();
					mMapView.getOverlays().add(routeOverlay);
					mMapView.refresh();
					List<GeoPoint> points = new ArrayList<GeoPoint>();
					points.add(stPoint);
					points.add(enPoint);
					fitPoints(points);
				}else {
					Toast.makeText(RouteActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
				result.getBusRoute();
			}
			
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
			}

		});
	}
	
	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		// Each mode button sets its own icon to pressed and the other two to normal, then starts a
		// new search whose result replaces the map overlay in the listener.
		switch (v.getId()) {
		case R.id.route_back_btn:
			finish();
			// overridePendingTransition comes right after finish so that the slide animation
			// applies to closing this activity.
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			break;
		case R.id.route_driveBtn:
			drive_img.setBackgroundResource(R.drawable.common_topbar_route_car_pressed);
			bus_img.setBackgroundResource(R.drawable.common_topbar_route_bus_normal);
			walk_img.setBackgroundResource(R.drawable.common_topbar_route_foot_normal);
			// The drawer is hidden for driving and walking because only transit results fill its
			// list.
			mSlidingDrawer.setVisibility(View.GONE);
			mSearch.drivingSearch(cityStr, stNode, cityStr, enNode);
			break;
		case R.id.route_TransitBtn:
			mSlidingDrawer.setVisibility(View.VISIBLE);
			drive_img.setBackgroundResource(R.drawable.common_topbar_route_car_normal);
			bus_img.setBackgroundResource(R.drawable.common_topbar_route_bus_pressed);
			walk_img.setBackgroundResource(R.drawable.common_topbar_route_foot_normal);
			// The transit search takes one city and no separate end city, unlike the driving and
			// walking calls.
			mSearch.transitSearch(cityStr, stNode, enNode);
			break;
		case R.id.route_walkBtn:
			drive_img.setBackgroundResource(R.drawable.common_topbar_route_car_normal);
			bus_img.setBackgroundResource(R.drawable.common_topbar_route_bus_normal);
			walk_img.setBackgroundResource(R.drawable.common_topbar_route_foot_pressed);
			mSlidingDrawer.setVisibility(View.GONE);
			mSearch.walkingSearch(cityStr, stNode, cityStr, enNode);			
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { //覆写返回键事件
		// Unless the drawer is open, this finishes with the slide-out animation; the key still
		// goes on to super, whose onBackPressed closes an open drawer first.
		if(keyCode == event.KEYCODE_BACK && !mSlidingDrawer.isOpened()){
			finish();
			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	// 缩放并移动地图，使所有点都可见
	private void fitPoints(List<GeoPoint> Points){
		// The bounds start at the opposite extremes, in degrees times one million, so the first
		// point replaces them. The north-west corner keeps the largest latitude and smallest
		// longitude; the south-east corner keeps the reverse.
		int nwLat = -90 * 1000000;
		int nwLon = 180 * 1000000;
		int seLat = 90 * 1000000;
		int seLon = -180 * 1000000;
		for (GeoPoint point : Points){
			nwLat   = Math.max(nwLat, point.getLatitudeE6());
			nwLon   = Math.min(nwLon, point.getLongitudeE6());
			seLat   = Math.min(seLat, point.getLatitudeE6());
			seLon   = Math.max(seLon, point.getLongitudeE6());
		}
		// Example: latitudes 30500000 and 30600000 with longitudes 114300000 and 114400000 give
		// centre 30550000, 114350000. Both spans come out at 110000, because the 1.1 adds a ten
		// percent margin around the two ends.
		GeoPoint center = new GeoPoint((nwLat+seLat)/2, (nwLon+seLon)/2);
		int latSpan = (int)(Math.abs(nwLat - seLat)* 1.1);
		int lonSpan = (int)(Math.abs(seLon - nwLon)* 1.1);
		Log.e("start ZoomLevel:%s ", String.valueOf(mMapView.getZoomLevel()));
		mMapController.zoomToSpan(latSpan, lonSpan);
		Log.e("after ZoomLevel:%s", String.valueOf(mMapView.getZoomLevel()));
		mMapController.animateTo(center);
	}
	
	/**
	 * Builds the popup overlay once; its click listener only logs, and map taps hide it.
	 */
	public void createPaopao(){
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				Log.v("click", "clickapoapo");
			}
		};
		pop = new PopupOverlay(mMapView, popListener);
	}
	
/*
        1. 如果isLine类型为0，则其下标表示直接从公交站行走到下一路的换乘点。
        如果isLine类型为1，则其下标表示在公交线上所处位置。
        2. tip表示当前换乘点和下一条路之间到跟换乘相关的指示性信息
        3. 首、尾节点的tip表示目的地和起始地的指示信息
*/	
	
	private List<RouteData> getRouteDatas(MKTransitRouteResult res, int planNum){
		// Each plan becomes one RouteData: the tip of its first route as type 0, then each line's
		// tip as type 1, then the tip of its last route as type 0. A plan with 2 lines therefore
		// yields 4 entries, since the list always holds lineNum plus 2 items. Returns null only
		// when res is null.
		if(res!=null){
			List<RouteData> routeDataList = new ArrayList<RouteData>();
			for(int i = 0; i < planNum; i++){
				RouteData routeData = new RouteData();
				MKTransitRoutePlan plan = res.getPlan(i);
				int lineNum = plan.getNumLines();
				routeData.getRouteMKLine().add(new MKLineInf(0, plan.getRoute(0).getTip()));
				for(int j = 0; j < lineNum; j++){
					MKLine line = plan.getLine(j);

					routeData.getRouteMKLine().add(new MKLineInf(1, line.getTip()));
				}
				routeData.getRouteMKLine().add(new MKLineInf(0, plan.getRoute(plan.getNumRoute()-1).getTip()));
				routeData.setContent(plan.getContent());
				routeDataList.add(routeData);		
			}
			return routeDataList;
		}
		return null;
	}

	@Override
	protected void onPause() {
		// The MapView is paused and resumed together with the activity, and the map call is made
		// before the superclass call.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the map view and the search object created in initSearch.
		mMapView.destroy();
		mSearch.destory();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// An open drawer closes with its animation; otherwise the activity finishes without the
		// slide transition used by the on-screen back button.
		if (mSlidingDrawer.isOpened()) {
			mSlidingDrawer.animateClose();
		} else {
			finish();
		}
	}
}
