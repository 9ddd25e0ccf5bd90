/*
 * Stand-in for the SlidingMenu UI library's SlidingFragmentActivity (renamed fork; the library is
 * not available): a support FragmentActivity whose content view is a SlidingMenu. setContentView
 * puts the layout above, setBehindContentView puts the menu behind; both are in the window from
 * onCreate on, so fragments can be placed in either. onResumeFragments() is called once the
 * fragments are resumed, after onResume (the support-v4 r7 FragmentActivity has no such hook).
 */
package com.slidingmenu.lib.app2;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.slidingmenu.lib2.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		onResumeFragments();
	}

	/** 页面的Fragment都已恢复后调用 */
	protected void onResumeFragments() {
	}

	/**
	 * Calling this is optional here, unlike the library's activity, which throws
	 * IllegalStateException when it was not called in onCreate.
	 */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		mSlidingMenu.toggle();
	}
}
