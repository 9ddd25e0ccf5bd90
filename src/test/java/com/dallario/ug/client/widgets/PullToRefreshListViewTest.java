/*
 * Drives a PullToRefreshListView with synthetic finger drags and checks its refresh count and
 * scroll offset. setUp attaches a three-row list and counts onRefresh calls. Each test combines
 * the static drag helper, which the scroll-view tests reuse, with onRefreshComplete.
 */
package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private PullToRefreshListView listView;
	/**
	 * JUnit builds a new instance for each test, so this count starts at zero every time.
	 */
	private int refreshes;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new PullToRefreshListView(activity, null);
		listView.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		activity.setContentView(listView);
		// Runs the work queued on the main looper, such as the first layout, so the list has its
		// size before any drag reaches it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger goes down at fromY, moves in steps to toY and lifts there. */
	static void drag(View view, float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// The moves step in even tenths of the distance: from 50 to 450 they land on 90, 130,
			// … 450, so the last move ends exactly at toY.
			float y = fromY + (toY - fromY) * i / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void pullDuringRefreshIsIgnoredUntilRefreshComplete() {
		drag(listView, 50, 450);
		// The first refresh was never completed, so this second pull must not start another.
		drag(listView, 50, 450);
		assertEquals(1, refreshes);

		listView.onRefreshComplete();
		drag(listView, 50, 450);
		assertEquals(2, refreshes);
	}

	@Test
	public void shortPullDoesNotRefresh() {
		drag(listView, 50, 70);

		assertEquals(0, refreshes);
		assertEquals(0, listView.getScrollY());
	}

	@Test
	public void refreshCompleteWithoutRefreshDoesNothing() {
		listView.onRefreshComplete();
		assertEquals(0, listView.getScrollY());

		drag(listView, 50, 450);
		assertEquals(1, refreshes);
	}

	@Test
	public void refreshCompleteHidesHeaderAgain() {
		drag(listView, 50, 450);
		// A negative offset means the content is shifted down, so the header stays shown while the
		// refresh runs.
		assertEquals(true, listView.getScrollY() < 0);

		listView.onRefreshComplete();
		assertEquals(0, listView.getScrollY());
	}
}
