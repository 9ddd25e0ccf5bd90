/*
 * Stand-in for the Baidu Map SDK's MapView (the SDK is not available; no map tiles are drawn).
 * A plain View inflated from XML that holds its overlays, its controller and the map state. It
 * draws its overlays; a tap (when the controller enables clicks) goes to the overlays from the
 * top one down until one handles it, else to the touch listener's onMapClick.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private final Projection mProjection = new Projection(this);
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
		// Only stored in this stub; the SDK shows zoom buttons on the map when this is on.
		mBuiltInZoomControls = on;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public Projection getProjection() {
		return mProjection;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : mOverlays) {
			overlay.draw(canvas, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mController.isClickEnabled()) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			GeoPoint point = mProjection.fromPixels(x, y);
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i).handleTap(x, y, point, this)) {
					return true;
				}
			}
			if (mTouchListener != null) {
				mTouchListener.onMapClick(point);
			}
		}
		return true;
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

	/**
	 * These lifecycle calls do nothing in this stub; the SDK's MapView pauses, resumes and
	 * releases its map engine here.
	 */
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
