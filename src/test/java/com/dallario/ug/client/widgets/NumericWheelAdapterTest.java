package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumericWheelAdapterTest {

	@Test
	public void itemAtIndexIsMinPlusIndex() {
		NumericWheelAdapter adapter = new NumericWheelAdapter(5, 12);

		assertEquals(8, adapter.getItemsCount());
		assertEquals("5", adapter.getItem(0));
		assertEquals("12", adapter.getItem(7));
		assertEquals(2, adapter.getMaximumLength());
	}
}
