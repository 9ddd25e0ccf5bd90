/*
 * Drives the sliding menu of the home screen (RecommendActivity): opening and closing it, login
 * gating of the profile and scan items, the new-message dot raised by a broadcast, and the
 * registration of the menu's MessageBroadCast receiver. setUp builds one home screen per test and
 * clears any intents it started, so tap and nextScreen see only what a click starts. tearDown
 * closes the UgDatabase singleton after each test.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.slidingmenu.MainMenuFragment;
import com.dallario.ug.client.utilities.UGContants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The side menu behind the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private UgApplication app;
	private RecommendActivity home;

	@Before
	public void setUp() {
		app = (UgApplication) RuntimeEnvironment.getApplication();
		TestSupport.startServer(app);
		home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// Building the home screen may start screens of its own; clearing them keeps those from
		// being read as the result of a tap.
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		UgDatabase.getInstance(app).close();
	}

	/** Taps a view and gives the intent of the screen the app starts then, or null. */
	private Intent tap(int id) {
		home.findViewById(id).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		// A null intent maps to null, so assertions can compare directly against "no screen
		// started".
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private String nextScreen() {
		return screen(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theMenuButtonAndBackOpenAndCloseTheMenu() {
		tap(R.id.home_menu);
		assertTrue(home.getSlidingMenu().isMenuShowing());
		assertNull("home only closes the menu", tap(R.id.menu_homepage_layout));
		assertFalse(home.getSlidingMenu().isMenuShowing());

		tap(R.id.home_menu);
		HomeTest.back(home);
		assertFalse(home.getSlidingMenu().isMenuShowing());
		assertFalse(home.isFinishing());
		assertNull("no exit hint while closing the menu", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileAndScanAskForALoginFirstAndGoOnAfterIt() {
		Intent login = tap(R.id.menu_custom_layout);
		assertEquals(LoginActivity.class.getName(), screen(login));
		// receiveResult delivers the login's result to the home screen for the request that
		// started it. A cancelled login must not go on to the profile.
		shadowOf(home).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertNull("no login, no profile", nextScreen());

		login = tap(R.id.menu_custom_layout);
		// An OK result continues straight to the screen that was first asked for.
		shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(ModifyUserInfoActivity.class.getName(), nextScreen());

		login = tap(R.id.menu_code_layout);
		assertEquals(LoginActivity.class.getName(), screen(login));
		shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(CaptureActivity.class.getName(), nextScreen());
	}

	@Test
	public void eachItemOpensItsScreenAndMessagesClearTheDot() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records the shadow of every MediaPlayer created from here on, so players.get(0) is the
		// first one made after the broadcast below.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Marks the user as logged in, so the profile and scan items open directly instead of
		// LoginActivity.
		app.setLoginFlag(true);
		View homeDot = home.findViewById(R.id.home_menu_point);
		View menuDot = home.findViewById(R.id.msg_notify_img);
		// This broadcast raises both the dot on the home menu button and the dot inside the menu,
		// and starts a sound.
		app.sendBroadcast(new Intent(UGContants.ATTENTION_NOTIFY_NEW));
		TestSupport.waitFor(() -> homeDot.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, menuDot.getVisibility());
		assertEquals("the sound plays", ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		assertEquals(MsgCenterActivity.class.getName(), screen(tap(R.id.menu_message_layout)));
		// Opening the message centre clears both dots.
		TestSupport.waitFor(() -> homeDot.getVisibility() == View.GONE);
		assertEquals(View.GONE, menuDot.getVisibility());

		assertEquals(ModifyUserInfoActivity.class.getName(), screen(tap(R.id.menu_custom_layout)));
		assertEquals(CaptureActivity.class.getName(), screen(tap(R.id.menu_code_layout)));
		assertEquals(SettingActivity.class.getName(), screen(tap(R.id.menu_setting_layout)));
		assertEquals(UserFeedBackActivity.class.getName(), screen(tap(R.id.menu_feedback_layout)));
		assertEquals(AboutUsActivity.class.getName(), screen(tap(R.id.menu_about_layout)));
	}

	private int menuReceivers() {
		int n = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			// Counts only receivers of type MainMenuFragment.MessageBroadCast. Callers compare
			// against an earlier count, because the home screen from setUp already holds one.
			n += wrapper.broadcastReceiver instanceof MainMenuFragment.MessageBroadCast ? 1 : 0;
		}
		return n;
	}

	@Test
	public void theMenuStopsListeningWhenItsHomeScreenCloses() {
		int before = menuReceivers();
		ActivityController<RecommendActivity> other = Robolectric.buildActivity(RecommendActivity.class).setup();
		// Each live home screen adds one receiver.
		assertEquals(before + 1, menuReceivers());
		other.recreate();
		// The count stays at +1 across recreate, so the old instance unregisters as the new one
		// registers.
		assertEquals(before + 1, menuReceivers());
		other.pause().stop().destroy();
		// Destroying the screen returns the count to where it started.
		assertEquals(before, menuReceivers());
	}
}
