package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomIndicatorTest {

	/** The colour of the dot at the current position. */
	private static final int SELECTED_COLOR = 0xFFFFFFFF;

	@Test
	public void highlightsTheDotAtTheCurrentPosition() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomIndicator indicator = new CustomIndicator(activity, null);
		indicator.setCount(4);

		indicator.setCurrentPosition(2);

		assertEquals(2, DotRow.indexOfDot(indicator, SELECTED_COLOR));
	}
}
