/*
 * Tests the map screen SearchByMapActivity and RouteActivity. The device position is set as a last
 * known GPS fix in the shadow LocationManager. mapFrom opens a mall or merchant screen, waits for
 * its detail, taps its location row and builds the map from the intent that was started. Taps are
 * projected to pixel touch events, and bubbles are read from the latest PopupWindow. Clicking a
 * bubble starts RouteActivity with the device and target as MyGeoPoint extras, and routeToTheMall
 * builds that intent directly. The tests check the route overlay for each mode, the transit plan
 * texts, the case with no fix, closing the drawer on back, and the end of location updates.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.entities.Market;
import com.dallario.ug.client.entities.MyGeoPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The map of a mall or merchant, and the routes to it by car, bus and on foot. */
@RunWith(RobolectricTestRunner.class)
public class MapRouteTest {

	/** Mall 12 of the server's data, and a device 0.09° (10.0 km) south of it. */
	private static final GeoPoint MALL = new GeoPoint(30507900, 114414700);
	/**
	 * GeoPoint takes microdegrees: 30417900 is 30.4179°, 90000 below MALL's latitude, with the
	 * same longitude.
	 */
	private static final GeoPoint ME = new GeoPoint(30417900, 114414700);

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSupport.startServer(app);
	}

	private void setDevicePosition(GeoPoint point) {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled, so the screen can take the last known fix from it.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		// Microdegrees divided by 1e6 give degrees: 30417900 becomes 30.4179.
		location.setLatitude(point.getLatitudeE6() / 1e6);
		location.setLongitude(point.getLongitudeE6() / 1e6);
		// The fix gets the current time, so it is as new as the test.
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** A finger's tap on the map where it shows the point. */
	private static void tap(MapView map, GeoPoint point) {
		// Projects the point with the map's current view, so the tap lands where the point is
		// drawn.
		Point p = map.getProjection().toPixels(point, null);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		// The up comes 50 ms after the down, a short tap.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches the window's decor view, so any view in the activity's window can be found.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static View latestBubble() {
		PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails unless the latest popup is still showing.
		assertTrue(bubble.isShowing());
		return bubble.getContentView();
	}

	/** The map shows the driving or walking route alone. */
	private static void assertRoute(Activity route) {
		MapView map = route.findViewById(R.id.route_mapView);
		// Exactly one overlay, and it is a RouteOverlay: the route alone, with no markers or
		// transit drawing.
		assertEquals(1, map.getOverlays().size());
		assertTrue(map.getOverlays().get(0) instanceof RouteOverlay);
	}

	private static GeoPoint start(Activity route) {
		// noFixYetFindsNoRoute expects this to be null when no position was set.
		return ((MyGeoPoint) route.getIntent().getSerializableExtra("BAIDU_MAP_MYLOCATION")).toGeoPoint();
	}

	/** The screen the app started last. */
	private <T extends Activity> T next(Class<T> screen) {
		// Builds and sets up the activity from the intent the app last started, since Robolectric
		// only records the start and does not run the new screen.
		return Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/** Opens a mall's or merchant's screen, waits for its detail and taps its location row. */
	private SearchByMapActivity mapFrom(Class<? extends Activity> screen, String key, String id,
			int loadedText) {
		Activity place = Robolectric.buildActivity(screen,
				new Intent(app, screen).putExtra(key, id)).setup().get();
		// The detail view is filled only after the server answers; empty text means it has not
		// loaded yet.
		TestSupport.waitFor(() -> text(place, loadedText).length() > 0);
		place.findViewById(R.id.detail_loc).performClick();
		return next(SearchByMapActivity.class);
	}

	@Test
	public void mallLocationRowShowsTheMallAndDrivesThere() {
		setDevicePosition(ME);
		SearchByMapActivity search = mapFrom(MarketActivity.class, "mid", "12", R.id.mar_title);
		MapView map = search.findViewById(R.id.bmapView);
		// the fix has come: "locating" is gone
		assertEquals(View.GONE, search.findViewById(R.id.map_image).getVisibility());

		tap(map, ME);
		assertEquals("我的位置", text(latestBubble(), R.id.titleTV));
		tap(map, MALL);
		View bubble = latestBubble();
		assertEquals("光谷广场购物中心", text(bubble, R.id.titleTV));
		assertEquals("武汉市洪山区珞喻路766号", text(bubble, R.id.descTV));

		bubble.performClick();
		RouteActivity route = next(RouteActivity.class);
		// Allows a difference of one microdegree between the start point and ME.
		assertEquals(ME.getLatitudeE6(), start(route).getLatitudeE6(), 1);
		assertEquals("当前位置—— 光谷广场购物中心", text(route, R.id.route_locationTV));
		assertRoute(route);

		// The map's back button finishes the map screen.
		search.findViewById(R.id.map_back_btn).performClick();
		assertTrue(search.isFinishing());
	}

	/** The route from the device to the mall, as the map's bubble starts it. */
	private RouteActivity routeToTheMall() {
		return Robolectric.buildActivity(RouteActivity.class,
				new Intent(app, RouteActivity.class).putExtra("BAIDU_MAP_MYLOCATION", new MyGeoPoint(ME))
						.putExtra("BAIDU_MAP_MERPOINT", new MyGeoPoint(MALL))).setup().get();
	}

	@Test
	public void transitAndWalkingRoutesOnTheirButtons() {
		RouteActivity route = routeToTheMall();
		route.findViewById(R.id.route_TransitBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MapView map = route.findViewById(R.id.route_mapView);
		assertTrue(map.getOverlays().get(0) instanceof TransitOverlay);
		assertEquals("10千米 / 30分钟", text(route, R.id.route_distanceTV));
		ExpandableListView plans = route.findViewById(R.id.route_list);
		assertEquals(1, plans.getExpandableListAdapter().getGroupCount());
		// a walk, the ride, a walk
		assertEquals(3, plans.getExpandableListAdapter().getChildrenCount(0));
		View plan = plans.getExpandableListAdapter().getGroupView(0, false, null, plans);
		assertEquals("公交 约30分钟 / 10.0公里", text(plan, R.id.searchExfathre_name));
		View ride = plans.getExpandableListAdapter().getChildView(0, 1, false, null, plans);
		assertEquals("乘坐公交车，约10.0公里，到达终点", text(ride, R.id.searchres_inf));

		// Walking brings back a single route overlay and hides the transit drawer.
		route.findViewById(R.id.route_walkBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertRoute(route);
		assertEquals(View.GONE, route.findViewById(R.id.route_detailLayout).getVisibility());
	}

	@Test
	public void noFixYetFindsNoRoute() {
		SearchByMapActivity search = mapFrom(MerDetailActivity.class, "merID", "305",
				R.id.detail_merName);
		@SuppressWarnings("unchecked")
		Market place = ((List<Market>) search.getIntent().getSerializableExtra("merchantList")).get(0);
		// The first place in the list passed to the map lies at latitude 30.5066, the 30506600
		// microdegrees tapped below.
		assertEquals(30.5066, place.marketLat, 1e-6);
		tap(search.findViewById(R.id.bmapView), new GeoPoint(30506600, 114412100));
		latestBubble().performClick();
		RouteActivity route = next(RouteActivity.class);
		// No position was set in this test, so the route has no start point and finds no route: no
		// overlays and a toast.
		assertNull(start(route));
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((MapView) route.findViewById(R.id.route_mapView)).getOverlays().size());
	}

	@Test
	public void backClosesAnOpenTransitDrawerFirst() {
		RouteActivity route = routeToTheMall();
		route.findViewById(R.id.route_TransitBtn).performClick();
		SlidingDrawer plans = route.findViewById(R.id.route_detailLayout);
		// The drawer is opened directly, so the first back should close it instead of leaving.
		plans.open();
		HomeTest.back(route);
		assertFalse(route.isFinishing());
		// One second of looper time lets the drawer finish closing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(plans.isOpened());
		HomeTest.back(route);
		assertTrue(route.isFinishing());
	}

	@Test
	public void withoutAPlaceTheMapStillTakesTheFix() {
		setDevicePosition(ME);
		// Built with no extras, so there is no place to show, only the fix.
		SearchByMapActivity search = Robolectric.buildActivity(SearchByMapActivity.class).setup().get();
		assertEquals(View.GONE, search.findViewById(R.id.map_image).getVisibility());
	}

	@Test
	public void leavingTheMapStopsItsFixes() {
		setDevicePosition(ME);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Runs the full lifecycle through destroy, after which no location listener may remain
		// registered.
		Robolectric.buildActivity(SearchByMapActivity.class).setup().destroy();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}
}
