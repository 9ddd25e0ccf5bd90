/*
 * Checks that a WheelView over the numbers 0 to 23 stops at its ends when dragged far past them,
 * instead of wrapping around.
 */
package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	private WheelView wheel;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = new WheelView(activity, null);
		wheel.setAdapter(new NumericWheelAdapter(0, 23));
		activity.setContentView(wheel);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		// Sends one large move between down and up, 50 ms apart, unlike the ten-step helper of the
		// pull-to-refresh tests.
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, fromY, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 20, toY, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 20, toY, 0));
	}

	@Test
	public void draggingUpTurnsForwardAndStopsAtTheLastItem() {
		// A drag ten thousand pixels upward goes far beyond the 24 items, so the wheel is expected
		// to clamp at the last index, 23.
		drag(100, -10000);
		assertEquals(23, wheel.getCurrentItem());

		drag(100, 10000);
		assertEquals(0, wheel.getCurrentItem());
	}
}
