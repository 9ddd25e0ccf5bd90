package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dallario.ug.client.widgets.ViewPagerIndicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CirclePageIndicatorTest {

	/** The colour of the current page's dot. */
	private static final int FILL_COLOR = 0xFFFF5A00;

	@Test
	public void filledDotFollowsThePagersPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		CirclePageIndicator indicator = new CirclePageIndicator(activity, null);
		indicator.setViewPager(pager);
		assertEquals(0, DotRow.indexOfDot(indicator, FILL_COLOR));

		pager.setCurrentItem(2);

		assertEquals(2, DotRow.indexOfDot(indicator, FILL_COLOR));
	}
}
