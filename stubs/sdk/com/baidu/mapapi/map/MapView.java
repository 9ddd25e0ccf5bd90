/*
 * Stand-in for the Baidu Map SDK's MapView (the SDK is not available; no map tiles are drawn).
 * A plain View inflated from XML that holds its overlays, its controller and the map state.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private float mZoomLevel = 12.0f;
	private boolean mBuiltInZoomControls = false;
	private MKMapTouchListener mTouchListener = null;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public void setBuiltInZoomControls(boolean on) {
		mBuiltInZoomControls = on;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	/** 重绘地图 */
	public void refresh() {
		invalidate();
	}

	public float getZoomLevel() {
		return mZoomLevel;
	}

	void setZoomLevel(float zoomLevel) {
		mZoomLevel = zoomLevel;
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		mTouchListener = listener;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
}
