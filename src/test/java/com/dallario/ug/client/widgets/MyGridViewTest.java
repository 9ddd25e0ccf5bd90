package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyGridViewTest {

	private static final int ROW_HEIGHT = 50;

	@Test
	public void measuresAllItsRowsWhenHeightIsOpen() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyGridView grid = new MyGridView(activity, null);
		grid.setSelector(new ColorDrawable(0));
		grid.setNumColumns(2);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 6;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View cell = new View(activity);
				cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ROW_HEIGHT));
				return cell;
			}
		});

		// A list header or a scroll view measures its child with an open height.
		grid.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		assertTrue(grid.getMeasuredHeight() >= 3 * ROW_HEIGHT);
	}
}
