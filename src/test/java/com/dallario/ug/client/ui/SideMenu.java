/*
 * Helpers the ui tests share to reach a screen through real navigation. home starts the server,
 * builds RecommendActivity and opens its menu. tap clicks an item and reads the intent it started,
 * and open builds the target activity from that intent. started asserts the target class, so a
 * wrong route fails at the tap rather than later.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dallario.ug.client.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Reaches a screen as the user does: the home screen, its side menu, a menu item. */
final class SideMenu {

	/**
	 * Only static helpers; the class is never instantiated.
	 */
	private SideMenu() {
	}

	/** The home screen with the server stand-ins running and its side menu open. */
	static RecommendActivity home() {
		// The server is started before the home screen is built, so requests made during its setup
		// have something to reach.
		TestSupport.startServer(RuntimeEnvironment.getApplication());
		RecommendActivity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		home.findViewById(R.id.home_menu).performClick();
		return home;
	}

	/** Taps the item (a menu item or a row) and returns the intent of the screen it starts, checked to be cls. */
	static Intent tap(Activity screen, int itemId, Class<? extends Activity> cls) {
		screen.findViewById(itemId).performClick();
		return started(screen, cls);
	}

	/** The activity started from this one, checked to be cls. */
	static Intent started(Activity from, Class<? extends Activity> cls) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each start can be
		// read only once. If nothing was started, the getComponent call fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps the screen's back button: the screen closes. */
	static void back(Activity screen, int backId) {
		screen.findViewById(backId).performClick();
		assertTrue(screen.isFinishing());
	}

	/** Opens the screen the menu item starts. */
	static <T extends Activity> T open(int itemId, Class<T> cls) {
		// The target is built with the tapped intent, so it receives whatever extras the app put
		// there.
		return Robolectric.buildActivity(cls, tap(home(), itemId, cls)).setup().get();
	}
}
