/*
 * Checks that SwitchButton reports both a programmatic setChecked and a tap to its
 * OnCheckedChangeListener, in that order, each time with the new state.
 */
package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CompoundButton;

import com.dallario.ug.client.widgets.switchButton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

	@Test
	public void setCheckedAndTapTellTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwitchButton button = new SwitchButton(activity, null);
		// Collects each reported state in call order, so the test can check both the count and the
		// sequence.
		final List<Boolean> told = new ArrayList<Boolean>();
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				told.add(isChecked);
			}
		});

		button.setChecked(true);
		// The click toggles the button from checked back to unchecked, which gives the second
		// report, false.
		button.performClick();

		assertEquals(2, told.size());
		assertEquals(Boolean.TRUE, told.get(0));
		assertEquals(Boolean.FALSE, told.get(1));
		assertEquals(false, button.isChecked());
	}
}
