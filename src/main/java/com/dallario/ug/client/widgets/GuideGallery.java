/*
 * Auto-advance runs only between attach and detach. Attaching posts switchTask, which moves the
 * selection on and then posts itself again; detaching removes every pending post. Every selection
 * change, whether made by the timer or by a swipe, goes through the item-selected listener to the
 * hosting activity.
 */
package com.dallario.ug.client.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.dallario.ug.client.ui.RecommendActivity;

/**
 * The home screen's ad gallery. While it is on screen a timer on the main thread moves it on by
 * one ad every few seconds, back to the first after the last, and each ad that comes to show is
 * reported to RecommendActivity.changePointView.
 */
public class GuideGallery extends Gallery {

	private static final long SWITCH_INTERVAL = 5000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable switchTask = new Runnable() {
		public void run() {
			int count = getCount();
			if (count > 0) {
				// Wraps around: with 4 ads and the last (position 3) selected, (3 + 1) % 4 = 0,
				// and the true argument animates the move.
				setSelection((getSelectedItemPosition() + 1) % count, true);
			}
			// It posts itself again even when there are no ads, so the timer keeps going and picks
			// up items that are added later.
			handler.postDelayed(this, SWITCH_INTERVAL);
		}
	};

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a RecommendActivity, as for RecommendAddAdapter.
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((RecommendActivity) getContext()).changePointView(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.postDelayed(switchTask, SWITCH_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The callbacks are removed before super so no switch can run on a detached view.
		handler.removeCallbacks(switchTask);
		super.onDetachedFromWindow();
	}
}
