/*
 * First-run guide that shows four inflated layouts in a ViewPager through an inline PagerAdapter.
 * MyOnPageChangeListener lights the dot ImageView for the selected page and darkens its
 * neighbours. startbutton leaves the guide: it goes to LoginActivity when a network is available
 * and to RecommendActivity otherwise, then finishes.
 */
package com.dallario.ug.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dallario.ug.client.utilities.SystemUtil;

import java.util.ArrayList;

// 第一次使用引导界面
public class GuideAcitivity extends BaseActivity {
	/**
	 * Holds the previously selected page, starting at 0 to match the pager's first page;
	 * onPageSelected compares it with the new position to tell the direction.
	 */
	private int currIndex = 0;
	/** 其他控件 */
	private ViewPager mViewPager;
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage2;
	private ImageView mPage3;
	private final int REQUEST_LOGIN__CODE = 0x00000000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_guide);
		

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager
				.setOnPageChangeListener(new MyOnPageChangeListener());
		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		mPage3 = (ImageView) findViewById(R.id.page3);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.welcome_view_first, null);
		View view2 = inflater.inflate(R.layout.welcome_view_second, null);
		View view3 = inflater.inflate(R.layout.welcome_view_third, null);
		View view4 = inflater.inflate(R.layout.welcome_view_fourth, null);
		// The order of this list is the page order; getCount, instantiateItem and destroyItem all
		// index into it.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		// Holds one title per page for getPageTitle, so it must stay the same length as views.
		final ArrayList<String> titles = new ArrayList<String>();
        titles.add("①");
        titles.add("②");
        titles.add("③");
        titles.add("④");

        PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			/**
             * 此方法用来显示tab上的名字
             */
            @Override
            public CharSequence getPageTitle(int position) {

            	return titles.get(position);
            }

			@Override
			public Object instantiateItem(View container, int position) {

				((ViewPager) container).addView(views.get(position));
				// The added view doubles as the key object that isViewFromObject matches.
				return views.get(position);
			}

		};
		

		mViewPager.setAdapter(mPagerAdapter);
	}
	

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPageSelected(int position) {
			// Stays null unless the new page is next to currIndex.
			Animation animation = null;
			switch (position) {
			case 0:
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.welcome_point_light));
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.welcome_point_dark));

				// Page 0 can only be reached from page 1, so only that direction is checked.
				if (currIndex == position + 1) {
					// For example, moving from page 1 to page 0 gives a translation from x 20 to x
					// 0.
					animation = new TranslateAnimation((position + 1) * 20, position * 20, 0, 0);
				}
				break;
			case 1:
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.welcome_point_light));
				// Both neighbours are darkened because page 1 can be reached from either side.
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.welcome_point_dark));
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.welcome_point_dark));
				if (currIndex == position - 1) {
					// For example, moving from page 0 to page 1 gives a translation from x 0 to x
					// 20.
					animation = new TranslateAnimation((position - 1) * 20 , position * 20, 0, 0);
				} else if (currIndex == position + 1) {
					animation = new TranslateAnimation((position + 1) * 20, position * 20, 0, 0);
				}
				break;
			case 2:
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.welcome_point_light));
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.welcome_point_dark));
				mPage3.setImageDrawable(getResources().getDrawable(
						R.drawable.welcome_point_dark));
				if (currIndex == position - 1) {
					animation = new TranslateAnimation((position - 1) * 20, position * 20, 0, 0);
				} else if (currIndex == position + 1) {
					// For example, moving from page 3 to page 2 gives a translation from x 60 to x
					// 40.
					animation = new TranslateAnimation((position + 1) * 20, position * 20, 0, 0);
				}
				
				break;

			case 3:
				mPage3.setImageDrawable(getResources().getDrawable(
						R.drawable.welcome_point_light));
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.welcome_point_dark));
				if (currIndex == position - 1) {
					animation = new TranslateAnimation((position - 1) * 20, position * 20, 0, 0);
				} else if (currIndex == position + 1) {
					animation = new TranslateAnimation((position + 1) * 20, position * 20, 0, 0);
				}
				
				break;

			default:
				break;
			}
			// Updated only after the direction checks, since those need the previous page.
			currIndex = position;
			if (animation != null) {
				// setFillAfter keeps the end position once the 300 ms animation ends.
				animation.setFillAfter(true);

				animation.setDuration(300);
			}

		}

	}


	/**
	 * Takes a View so it can serve as a click handler.
	 */
	public void startbutton(View v) {
			//判断当前是否已连接网络
            if (SystemUtil.isWifiAvailable(this)
                            || SystemUtil.isNetworkAvailable(this)) {
                    // Passes the "isFrist" extra with value 0 to LoginActivity.
                    Intent intent = new Intent(this,
                                    LoginActivity.class).putExtra("isFrist", 0);
                    startActivity(intent);
            } else {
                    // 无网络时直接进入推荐界面
                    startActivity(new Intent(this, RecommendActivity.class));
            }
			// Finishes in both branches, so back does not return to the guide.
			finish();

	}
}
