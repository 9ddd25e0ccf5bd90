/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK and its location server are not
 * available). start() reports the device position from Android's LocationManager: the last known
 * position of the GPS provider (when the option opens GPS), else of the network provider, and
 * then every update of those providers, until stop(). Fixes reach the listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** 位置更新的最小间隔，单位：毫秒 */
	private static final long MIN_UPDATE_TIME = 1000;

	private final Context mContext;
	private final LocationClientOption mOption;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final LocationListener mUpdateListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context, LocationClientOption option) {
		mContext = context;
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		LocationManager manager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = new ArrayList<String>();
		if (mOption.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		List<String> available = manager.getAllProviders();

		Location last = null;
		for (String provider : providers) {
			if (!available.contains(provider)) {
				continue;
			}
			if (last == null) {
				last = manager.getLastKnownLocation(provider);
			}
			manager.requestLocationUpdates(provider, MIN_UPDATE_TIME, 0, mUpdateListener,
					Looper.getMainLooper());
		}
		if (last != null) {
			final Location first = last;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					report(first);
				}
			});
		}
	}

	public void stop() {
		((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE))
				.removeUpdates(mUpdateListener);
		mHandler.removeCallbacksAndMessages(null);
	}

	private void report(Location location) {
		// Coordinates pass through as LocationManager gives them (WGS84), whatever coorType the
		// option names; the SDK returns its fixes in the coordinate system that was asked for.
		BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(),
				null);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(bdLocation);
		}
	}
}
