/*
 * Launches StartpageAcitivity and GuideAcitivity as Robolectric activities and checks where each
 * goes next. The route depends on the saved account, the network state and the first-launch flag.
 * setUp starts the server, later writes the isFirst flag and the LOGINNAME and PASSWORD
 * preferences the splash reads, and register creates real accounts through SystemService so a
 * saved login can succeed. The splash moves on from its own thread after a delay, so nextActivity
 * polls for both the started intent and the finish. tearDown closes the database singleton after
 * every test.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.db.DBUtil;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.service.SystemService;
import com.dallario.ug.client.utilities.SystemUtil;
import com.renn.rennsdk.http.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

/**
 * The launch: the splash's routes and the first-use guide, through the real activities and the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The per-test Robolectric application; started intents and sent broadcasts are read from its
	 * shadow.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSupport.startServer(app);
	}

	@After
	public void tearDown() {
		// The database singleton must not outlive this test's application.
		UgDatabase.getInstance(app).close();
	}

	@Test
	public void firstLaunchStoresTheWelcomeAndOpensTheGuide() {
		// No preferences were written, so this is a first launch.
		Activity splash = launch();
		Intent next = nextActivity(splash);

		assertEquals(GuideAcitivity.class.getName(), next.getComponent().getClassName());
		// These tables must exist after a first launch.
		for (String table : new String[] {"MallTable", "MessageTable", "RecImgTable", "NewBCTable"}) {
			assertTrue(table, UgApplication.mDb.tabIsExist(table));
		}
		// The welcome message must be the first row returned from the message table.
		assertEquals("欢迎使用优逛，开始享受掌控逛街的乐趣吧！", DBUtil.queryMsgData(0, 10).get(0).getMsgName());
		assertFalse(SystemUtil.getPreferenceData(app, "isRead", true));
		assertFalse(app.getSharedPreferences("UG", Context.MODE_PRIVATE).getBoolean("isFirst", true));
		assertEquals("武汉", UgApplication.getInstance().getLocationData().getUserCity());
		// The shortcut request is a broadcast; any sent intent with the install-shortcut action
		// and the app's name counts. The |= makes the check independent of the order of
		// broadcasts.
		boolean asked = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			asked |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())
					&& "优逛".equals(sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		}
		assertTrue(asked);
	}

	@Test
	public void savedAccountLogsInAndOpensTheHomeScreen() {
		String name = register();
		// The password is stored Base64-encoded, the same encoding register used, so the saved
		// login matches the account.
		later(name, HttpRequest.Base64.encode("secret01"));

		Intent next = nextActivity(launch());

		assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(UgApplication.getInstance().isLoginFlag);
		assertEquals(name, UgApplication.getInstance().getUserInf().loginName);
	}

	@Test
	public void noSavedAccountOrAWrongPasswordOpensTheLoginPage() {
		// With an empty saved name and password, the splash must open the login page with isFrist
		// 0. Had the extra been absent, the -1 default would show instead.
		later("", "");
		Intent next = nextActivity(launch());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("isFrist", -1));

		// The account exists but the saved password does not match it, so the login must fail and
		// lead to the login page.
		later(register(), HttpRequest.Base64.encode("wrong01"));
		next = nextActivity(launch());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(UgApplication.getInstance().isLoginFlag);
	}

	@Test
	public void withoutANetworkTheSplashOpensTheHomeScreen() {
		// This name was never registered; without a network the splash must skip the login and go
		// home with no user signed in.
		later("shopper", HttpRequest.Base64.encode("secret01"));
		takeNetworkAway();

		Intent next = nextActivity(launch());

		assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(UgApplication.getInstance().isLoginFlag);
		assertNull(UgApplication.getInstance().getUserInf());
	}

	@Test
	public void theGuideDotsFollowThePage() {
		GuideAcitivity guide = Robolectric.buildActivity(GuideAcitivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Four guide pages, with the first dot lit at the start.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(0, litDot(guide));
		// The pages are walked forward and then back, so the dot must follow in both directions.
		for (int page : new int[] {1, 2, 3, 2, 1, 0}) {
			pager.setCurrentItem(page);
			assertEquals(page, litDot(guide));
		}
	}

	@Test
	public void theGuideStartButtonOpensTheLoginPageOrWithoutANetworkTheHomeScreen() {
		Intent next = pressStart();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("isFrist", -1));

		takeNetworkAway();
		assertEquals(RecommendActivity.class.getName(), pressStart().getComponent().getClassName());
	}

	@Test
	public void recordUsedCountOpensTheGuideFirstThenTheSplash() {
		// The first call must open the guide and the second the splash, so the first call has to
		// clear the first-use state.
		UgApplication.getInstance().recordUsedCount();
		assertEquals(GuideAcitivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		UgApplication.getInstance().recordUsedCount();
		assertEquals(StartpageAcitivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Starts the splash as a tap on the launcher icon does. */
	private Activity launch() {
		// The intent the package manager gives for the app's launcher entry, the same one an icon
		// tap sends.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(StartpageAcitivity.class, intent).setup().get();
	}

	/**
	 * Waits for the activity the splash opens. The splash opens it and finishes from a plain
	 * thread after two seconds; Robolectric records both as they happen.
	 */
	private Intent nextActivity(Activity splash) {
		// A one-element array lets the lambda keep the intent it polled, since each poll takes the
		// intent off the queue.
		final Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		// The finish follows the start, so the helper waits for it too before returning.
		TestSupport.waitFor(splash::isFinishing);
		return next[0];
	}

	/** Registers a new user with the password secret01 at the server stand-in, as the app does. */
	private static String register() {
		UserData user = new UserData();
		user.setUserAccount("start" + System.nanoTime());
		user.setUserPswd(HttpRequest.Base64.encode("secret01"));
		// The nanoTime suffix makes every call register a new account.
		new SystemService().Register(user);
		return user.getUserAccount();
	}

	/** Sets the app up as a later launch with this saved account. */
	private void later(String name, String password) {
		// isFirst set to false marks this as a later launch, so the splash takes the saved-account
		// route.
		app.getSharedPreferences("UG", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
		SystemUtil.setPreferenceStringData(app, "LOGINNAME", name);
		SystemUtil.setPreferenceStringData(app, "PASSWORD", password);
	}

	private void takeNetworkAway() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both the active network and the wifi info are made to report no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
	}

	/** Opens the guide, goes to its last page and presses its start button. */
	private Intent pressStart() {
		GuideAcitivity guide = Robolectric.buildActivity(GuideAcitivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Pages are turned one at a time up to the last one, index 3, where the start button is.
		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page);
		}
		ArrayList<View> button = new ArrayList<View>();
		// The button is found by its text among the pager's views.
		pager.findViewsWithText(button, "开始体验", View.FIND_VIEWS_WITH_TEXT);
		button.get(0).performClick();
		assertTrue(guide.isFinishing());
		return shadowOf(app).getNextStartedActivity();
	}

	/** The dot lit with welcome_point_light, or -1. */
	private static int litDot(Activity guide) {
		// The ids are in page order, so index i is the dot for page i.
		int[] dots = {R.id.page0, R.id.page1, R.id.page2, R.id.page3};
		int lit = -1;
		for (int i = 0; i < dots.length; i++) {
			ImageView dot = (ImageView) guide.findViewById(dots[i]);
			// The shadow records the resource a drawable was created from, which tells a lit dot
			// from an unlit one.
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.welcome_point_light) {
				// At most one dot may be lit; a second lit dot fails here.
				assertEquals(-1, lit);
				lit = i;
			}
		}
		return lit;
	}

	@Test
	public void theGuideGoesOnAfterARotationOnItsThirdPage() {
		ActivityController<GuideAcitivity> guide = Robolectric.buildActivity(GuideAcitivity.class).setup();
		ViewPager pager = (ViewPager) guide.get().findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);

		// recreate restarts the activity as a configuration change does. The pager must be looked
		// up again from the new activity, must still be on page 2, and must move on to the last
		// page.
		guide.recreate();
		pager = (ViewPager) guide.get().findViewById(R.id.viewpager);
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(3);
		assertEquals(3, pager.getCurrentItem());
	}
}
