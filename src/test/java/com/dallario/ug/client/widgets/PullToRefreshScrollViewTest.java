/*
 * Checks that PullToRefreshScrollView calls its listener for an upward drag at the bottom of its
 * content and not for a downward one. setUp leaves the view detached, so each test can add a child
 * first and only then attach the view and run its layout.
 */
package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshScrollViewTest {

	private Activity activity;
	private PullToRefreshScrollView scrollView;
	/**
	 * This count starts at zero in each test, because JUnit builds a new instance for every test.
	 */
	private int refreshes;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		scrollView = new PullToRefreshScrollView(activity, null);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
	}

	@Test
	public void pullUpAtBottomLoadsNextPageOnce() {
		scrollView.getRefreshableView().addView(new TextView(activity));
		activity.setContentView(scrollView);
		shadowOf(Looper.getMainLooper()).idle();

		// The finger moves from 450 up to 50, the direction that should load the next page.
		PullToRefreshListViewTest.drag(scrollView, 450, 50);

		assertEquals(1, refreshes);
	}

	@Test
	public void pullDownDoesNotLoad() {
		scrollView.getRefreshableView().addView(new TextView(activity));
		activity.setContentView(scrollView);
		shadowOf(Looper.getMainLooper()).idle();

		PullToRefreshListViewTest.drag(scrollView, 50, 450);

		assertEquals(0, refreshes);
	}
}
