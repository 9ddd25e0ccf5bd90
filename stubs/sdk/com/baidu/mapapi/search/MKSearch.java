/*
 * Stand-in for the Baidu Map SDK's MKSearch route search (the SDK and its search server are not
 * available). A route is computed from the start and end nodes' points: the straight line between
 * them (great-circle distance), with the time from a fixed speed per mode; one plan with one
 * step. The listener is called on the main thread. A missing node or point finds nothing: the
 * listener then gets a null result with error 100.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Locale;

public class MKSearch {

	/** 未找到结果 */
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	/** 各出行方式的速度，单位：米/秒（驾车30、公交20、步行5千米/小时） */
	private static final double DRIVING_SPEED = 30000.0 / 3600;
	private static final double TRANSIT_SPEED = 20000.0 / 3600;
	private static final double WALKING_SPEED = 5000.0 / 3600;

	private static final double EARTH_RADIUS = 6371000.0;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener = null;

	public boolean init(BMapManager bmapMan, MKSearchListener listener) {
		mListener = listener;
		return true;
	}

	public int drivingSearch(String startCity, final MKPlanNode start, String endCity,
			final MKPlanNode end) {
		final MKRoute route = findRoute(start, end, DRIVING_SPEED, "驾车");
		deliver(new Runnable() {
			@Override
			public void run() {
				mListener.onGetDrivingRouteResult(route == null ? null
						: new MKDrivingRouteResult(start, end, new MKRoutePlan(route)), error(route));
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, final MKPlanNode start, String endCity,
			final MKPlanNode end) {
		final MKRoute route = findRoute(start, end, WALKING_SPEED, "步行");
		deliver(new Runnable() {
			@Override
			public void run() {
				mListener.onGetWalkingRouteResult(route == null ? null
						: new MKWalkingRouteResult(start, end, new MKRoutePlan(route)), error(route));
			}
		});
		return 0;
	}

	public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
		final MKRoute route = findRoute(start, end, TRANSIT_SPEED, "乘车");
		deliver(new Runnable() {
			@Override
			public void run() {
				mListener.onGetTransitRouteResult(route == null ? null
						: new MKTransitRouteResult(start, end, transitPlan(route)), error(route));
			}
		});
		return 0;
	}

	/** Calls the listener on the main thread, unless the search has been released by then. */
	private void deliver(final Runnable call) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					call.run();
				}
			}
		});
	}

	private static int error(MKRoute route) {
		return route == null ? ERROR_RESULT_NOT_FOUND : 0;
	}

	/** The one transit plan: one bus ride along the route. */
	private static MKTransitRoutePlan transitPlan(MKRoute route) {
		String km = kilometres(route.getDistance());
		MKLine line = new MKLine("乘坐公交车，约" + km + "公里，到达终点");
		String content = "公交 约" + route.getTime() / 60 + "分钟 / " + km + "公里";
		return new MKTransitRoutePlan(line, route, content, route.getDistance(), route.getTime());
	}

	/** 释放检索，之后不再回调 */
	public void destory() {
		mListener = null;
	}

	/** 起点到终点的直线路线；缺少起点或终点时为null */
	private static MKRoute findRoute(MKPlanNode start, MKPlanNode end, double speed, String mode) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return null;
		}
		int distance = (int) Math.round(distance(start.pt, end.pt));
		int time = (int) Math.round(distance / speed);
		String tip = mode + "从起点到终点，全程约" + kilometres(distance) + "公里，约"
				+ time / 60 + "分钟";
		return new MKRoute(start.pt, end.pt, distance, time, tip);
	}

	/** Great-circle (haversine) distance in metres. */
	private static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}

	private static String kilometres(int metres) {
		return String.format(Locale.US, "%.1f", metres / 1000.0);
	}
}
