/*
 * Stand-in for the SlidingMenu UI library (renamed fork; the library is not available): a frame
 * holding the menu (behind) under the content (above). toggle() opens the menu by shifting the
 * content aside so the menu shows, leaving behindOffset pixels of the content visible, and closes
 * it by shifting the content back. The setters keep their values.
 */
package com.slidingmenu.lib2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** 菜单在左侧 */
	private static final int LEFT = 0;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private boolean mMenuShowing = false;

	private int mShadowWidth = 0;
	private int mShadowDrawableRes = 0;
	private boolean mFadeEnabled = true;
	private int mBehindOffset = 0;
	private float mFadeDegree = 0.0f;
	private int mMode = LEFT;
	private int mTouchModeAbove = 0;
	private boolean mSlidingEnabled = true;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBehind.setVisibility(View.INVISIBLE);
	}

	/** 设置上层的内容 */
	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/** 设置下层的菜单 */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * Opens or closes at once, with no animation, unlike the library's toggle(), which slides the
	 * content over smoothly.
	 */
	public void toggle() {
		mMenuShowing = !mMenuShowing;
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int shift = width - mBehindOffset;
		mBehind.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		mAbove.setTranslationX(mMenuShowing ? (mMode == LEFT ? shift : -shift) : 0);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void setShadowWidth(int pixels) {
		mShadowWidth = pixels;
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawableRes = resId;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	/** 菜单打开时上层内容仍露出的宽度，单位：像素 */
	public void setBehindOffset(int pixels) {
		mBehindOffset = pixels;
		// The menu takes the width the open content leaves free.
		LayoutParams params = (LayoutParams) mBehind.getLayoutParams();
		params.leftMargin = mMode == LEFT ? 0 : pixels;
		params.rightMargin = mMode == LEFT ? pixels : 0;
		mBehind.setLayoutParams(params);
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/** 0: 菜单在左侧; 1: 菜单在右侧 */
	public void setMode(int mode) {
		mMode = mode;
		setBehindOffset(mBehindOffset);
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/**
	 * Only stored: this stub handles no touch at all, so the menu can never be dragged open,
	 * unlike the library's SlidingMenu.
	 */
	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}
}
