/*
 * Stand-in for the Baidu Map SDK's PopupOverlay (the SDK is not available): a bubble over the map.
 * showPopup keeps the view and its anchor and shows the view in a popup window centred on the
 * map (the callers centre the map on the anchor); a click on the view calls the
 * PopupClickListener with index 0.
 */
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {

	private final MapView mMapView;
	private final PopupClickListener mListener;
	private PopupWindow mWindow = null;
	private View mView = null;
	private GeoPoint mAnchor = null;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		mMapView = mapView;
		mListener = listener;
	}

	/** 显示弹出框，yOffset为弹出框相对锚点向上的偏移 */
	public void showPopup(View view, GeoPoint anchor, int yOffset) {
		hidePop();
		mView = view;
		mAnchor = anchor;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickedPopup(0);
				}
			}
		});
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.showAtLocation(mMapView, Gravity.CENTER, 0, -yOffset);
	}

	public void hidePop() {
		if (mWindow != null) {
			mWindow.dismiss();
			mWindow = null;
		}
		mView = null;
		mAnchor = null;
	}
}
