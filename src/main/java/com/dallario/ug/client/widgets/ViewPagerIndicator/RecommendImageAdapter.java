/*
 * Supplies one ImageFragment per recommended image to a ViewPager, handing each fragment the full
 * list and its own index. The page count is fixed from the list size at construction, so later
 * changes to the list do not change it.
 */
package com.dallario.ug.client.widgets.ViewPagerIndicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallario.ug.client.entities.RecommendViewPager;

import java.util.List;

public class RecommendImageAdapter extends FragmentPagerAdapter {

	private int mCount = 0;
	private List<RecommendViewPager> mRecommendImages;

	public RecommendImageAdapter(FragmentManager fm,
			List<RecommendViewPager> recommendImages, boolean isIntent) {
		super(fm);
		this.mRecommendImages = recommendImages;
		this.mCount = recommendImages.size();
	}

	@Override
	public Fragment getItem(int position) {
		ImageFragment fragment = new ImageFragment();
		fragment.setArguments(this.mRecommendImages, position);
		return fragment;
	}

	@Override
	public int getCount() {
		return this.mCount;
	}

}
