/*
 * Checks that GuideGallery advances on its own. Hosted in an activity with a three-item adapter,
 * it must move on every five seconds of main-looper time, wrap back to the first item, and report
 * each shown position to the RecommendActivity it was built with. The main looper is driven by
 * hand, so time passes only in waitSeconds.
 */
package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.dallario.ug.client.ui.RecommendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideGalleryTest {

	/** The home screen, reduced to recording which ad it is told about. */
	public static class PointActivity extends RecommendActivity {
		/**
		 * Positions in the order they were reported; the tests read the last one.
		 */
		final List<Integer> shown = new ArrayList<Integer>();

		@Override
		public void changePointView(int cur) {
			// Only records the position, so the home screen's own views are never needed.
			shown.add(cur);
		}
	}

	private PointActivity home;
	private GuideGallery gallery;

	@Before
	public void setUp() {
		// Created but never set up, so its lifecycle and layout never run; it serves only as the
		// gallery's context and listener.
		home = Robolectric.buildActivity(PointActivity.class).get();
		gallery = new GuideGallery(home, null);
		gallery.setAdapter(new ArrayAdapter<String>(home, android.R.layout.simple_list_item_1,
				new String[] { "ad 0", "ad 1", "ad 2" }));
		// A separate, fully set-up activity hosts the gallery, so the gallery is attached and laid
		// out.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.setContentView(gallery);
		// Runs the work already posted, so the first selection is made and reported before any
		// test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitSeconds(int seconds) {
		// Moves the main looper's clock forward and runs every task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void movesOnByItselfAndStartsOverAfterTheLast() {
		assertEquals(0, gallery.getSelectedItemPosition());
		waitSeconds(5);
		assertEquals(1, gallery.getSelectedItemPosition());
		waitSeconds(5);
		assertEquals(2, gallery.getSelectedItemPosition());
		waitSeconds(5);
		// After the last item, position 2, the gallery must wrap back to 0.
		assertEquals(0, gallery.getSelectedItemPosition());
	}

	@Test
	public void tellsTheHomeScreenWhichAdShows() {
		assertEquals(Integer.valueOf(0), home.shown.get(home.shown.size() - 1));

		waitSeconds(5);
		assertEquals(Integer.valueOf(1), home.shown.get(home.shown.size() - 1));
	}
}
