/*
 * Tests the home activity RecommendActivity against the local server: an ads gallery with its
 * dots, a grid of business-circle tabs with a row of marks, a pull-to-refresh list of malls and
 * merchants, and a no-data panel. setUp starts the server and creates the three tables the screen
 * reads, and tearDown resets the forced update version and closes the database. Helpers read the
 * screen: rows renders each adapter row after the header, markedTab finds the first visible mark,
 * and pullDown feeds a drag gesture. setOffline keeps the first real NetworkInfo so it can be
 * restored after it has been set to null.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.db.UgDbContent;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.utilities.UGContants;
import com.dallario.ug.client.widgets.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen: ads, business-circle tabs and their malls and merchants, from the server or stored. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private Application app;
	private RecommendActivity home;
	/**
	 * The network info found before the first switch to offline; it stays null until setOffline
	 * first runs and is then reused to go back online.
	 */
	private NetworkInfo network;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSupport.startServer(app);
		// The splash screen creates the tables before the home screen opens.
		for (String sql : new String[] {UgDbContent.RecImgTable.getCreateSQL(), UgDbContent.NewBCTable.getCreateSQL(),
				UgDbContent.MallTable.getCreateSQL()}) {
			// Runs on the database that UgDatabase.getInstance returns, the same one tearDown
			// closes after each test.
			UgDatabase.getInstance(app).getSQLiteOpenHelper().getWritableDatabase().execSQL(sql);
		}
	}

	@After
	public void tearDown() {
		// Clears the newest version forced by showsTheServersAdsCirclesAndMalls, so other tests do
		// not see the update dialog.
		UmengUpdateAgent.setNewestVersionForTest(null);
		UgDatabase.getInstance(app).close();
	}

	private ListView list() {
		// The pull-to-refresh widget wraps a ListView, and rows and item clicks belong to that
		// inner view.
		return ((PullToRefreshListView) home.findViewById(R.id.rec_list)).getRefreshableView();
	}

	/** Starts the home screen and waits until its list shows rows under the header. */
	private void startLoaded() {
		home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// The count must be above 1 because position 0 is the header; a count of exactly 1 means
		// only the header is present.
		TestSupport.waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() > 1);
	}

	/** The names the list shows under its header. */
	private String rows() {
		String names = "";
		// Starts at 1 to skip the header, and builds each row afresh with a null convertView so
		// the result follows the adapter's data. Two rows named a and b give "a;b;", and no rows
		// give an empty string.
		for (int i = 1; i < list().getAdapter().getCount(); i++) {
			View row = list().getAdapter().getView(i, null, list());
			names += ((TextView) row.findViewById(R.id.rec_name)).getText() + ";";
		}
		return names;
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private AdapterView<?> tabs() {
		return (AdapterView<?>) home.findViewById(R.id.rec_gridview);
	}

	private void tapTab(int position) {
		tabs().performItemClick(tabs().getChildAt(position), position, 0);
	}

	/** Which tab shows the red mark. */
	private int markedTab() {
		LinearLayout marks = (LinearLayout) home.findViewById(R.id.list_line);
		// Returns the index of the first visible mark, or -1 when none is visible, for example
		// before the tabs have loaded.
		for (int i = 0; i < marks.getChildCount(); i++) {
			if (marks.getChildAt(i).getVisibility() == View.VISIBLE) {
				return i;
			}
		}
		return -1;
	}

	/** Whether the no-network / failed panel shows. */
	private int panel() {
		// Returns a View visibility constant rather than a boolean, so tests compare the result
		// with View.VISIBLE or View.GONE.
		return home.findViewById(R.id.no_data_layout).getVisibility();
	}

	private LinearLayout dots() {
		return (LinearLayout) home.findViewById(R.id.gallery_point_linear);
	}

	/** A finger pulls the list down from its top and lifts. */
	private void pullDown() {
		View view = home.findViewById(R.id.rec_list);
		// Every event shares one timestamp; only the changing y coordinate makes the drag.
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 20, 0));
		// Ten moves from y 60 to 420 in steps of 40 after the down at 20, a pull of 400 pixels
		// starting near the top.
		for (int y = 60; y <= 420; y += 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 50, 420, 0));
	}

	/** A press of the Back key. */
	static void back(Activity activity) {
		// Sends both halves of the key press, so handlers acting on either the down or the up
		// event see it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private Intent next() {
		// Takes the next started-activity intent from the shadow's queue, or null when none is
		// left, so each call sees a different intent.
		return shadowOf(app).getNextStartedActivity();
	}

	private void assertOpens(Class<?> screen, String key, String value) {
		Intent intent = next();
		// Checks the target class by its name and one string extra.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(key));
	}

	private void setOffline(boolean offline) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (network == null) {
			// Saved only once, so a second switch to offline cannot store null and lose the real
			// network.
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(offline ? null : network);
	}

	@Test
	public void showsTheServersAdsCirclesAndMalls() {
		// The highest possible version forces the start-up update check to find a newer one and
		// show its dialog.
		UmengUpdateAgent.setNewestVersionForTest(Integer.MAX_VALUE);
		startLoaded();

		assertEquals(3, dots().getChildCount());
		assertEquals("光谷广场购物中心 金秋购物节", text(R.id.txt_gallerytitle));
		assertEquals(3, tabs().getCount());
		assertEquals("徐东", ((TextView) tabs().getChildAt(2)).getText().toString());
		assertEquals(0, markedTab());
		assertEquals("光谷广场购物中心;优品服饰;", rows());
		// the update check ran at start and found the newer version
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Start-up also launches the network state service, identified here by its action.
		assertEquals("com.ug.NetworkStateService", shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void tabsShowTheirRowsOrThePlaceholderAndPullingDownReloads() {
		startLoaded();

		tapTab(1);
		assertEquals(1, markedTab());
		assertEquals("江汉路百货;乐活数码;", rows());
		tapTab(2);
		assertEquals(2, markedTab());
		assertEquals("示例商城;", rows());
		// Tab 2's position 1 is a placeholder row rather than a mall, so clicking it must start no
		// activity.
		list().performItemClick(null, 1, 0);
		assertNull("the placeholder row opens nothing", next());

		pullDown();
		// The reload returns to tab 0, so waiting for the mark there shows that the reload has
		// finished.
		TestSupport.waitFor(() -> markedTab() == 0);
		assertEquals("光谷广场购物中心;优品服饰;", rows());
		assertEquals(3, dots().getChildCount());
	}

	@Test
	public void adsAndRowsOpenTheirScreenByType() {
		startLoaded();
		AdapterView<?> gallery = (AdapterView<?>) home.findViewById(R.id.image_wall_gallery);

		// Each ad opens a screen by its type: index 0 a mall by mid, index 1 a merchant by merID,
		// index 2 goods by GoodsID.
		gallery.performItemClick(null, 0, 0);
		assertOpens(MarketActivity.class, "mid", "12");
		gallery.performItemClick(null, 1, 0);
		assertOpens(MerDetailActivity.class, "merID", "305");
		gallery.performItemClick(null, 2, 0);
		assertOpens(GoodsDetailActivity.class, "GoodsID", "501");

		list().performItemClick(null, 1, 0);
		assertOpens(MarketActivity.class, "mid", "12");
		list().performItemClick(null, 2, 0);
		assertOpens(MerDetailActivity.class, "merID", "305");
	}

	@Test
	public void offlineItShowsWhatWasStored() {
		startLoaded();
		// The first load has stored its data; the second start below must read it back with the
		// network gone.
		setOffline(true);

		startLoaded();
		assertEquals(3, dots().getChildCount());
		assertEquals(3, tabs().getCount());
		assertEquals("光谷广场购物中心;优品服饰;", rows());
		tapTab(2);
		assertEquals("示例商城;", rows());
		// The offline toast may come after the stored data is shown, so it is polled.
		TestSupport.waitFor(() -> app.getString(R.string.network_isno_connect).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void offlineWithNothingStoredTheNoNetworkPanelRetries() {
		setOffline(true);
		home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// With no network and nothing stored, the panel shows at once with the offline text.
		assertEquals(View.VISIBLE, panel());
		assertEquals(app.getString(R.string.network_isno_connect), text(R.id.no_data_text));

		setOffline(false);
		// Once the network is back, the panel's retry button starts a normal load.
		home.findViewById(R.id.no_data_btn).performClick();
		TestSupport.waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() > 1);
		assertEquals(View.GONE, panel());
		assertEquals("光谷广场购物中心;优品服饰;", rows());
	}

	@Test
	public void failedLoadsAndThenAPullDownThatLoads() throws Exception {
		// nothing listens there: the task hands on no data, and the screen shows what is stored
		SystemUtil.setPreferenceStringData(app, "IP", "127.0.0.2");
		// The IP preference now points at an address where nothing listens, so the load started
		// here fails.
		home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// A dialog that was shown and then dismissed marks the end of the failed task.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, tabs().getCount());
		assertEquals(View.GONE, panel());

		// Answers every path with ResponseData holding a bare 0, a number where the screen expects
		// records, so the load must end on the failed panel.
		HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.2", 81), 0);
		garbled.createContext("/", exchange -> {
			byte[] body = "{\"ResponseStatus\":0,\"ResponseData\":[0]}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		garbled.start();
		try {
			pullDown();
			TestSupport.waitFor(() -> panel() == View.VISIBLE);
		} finally {
			// Stopped in finally so a failed wait does not leave the port bound for later tests.
			garbled.stop(0);
		}
		assertEquals(app.getString(R.string.get_data_failed), text(R.id.no_data_text));

		// the server answers again: a pull down shows it all
		SystemUtil.setPreferenceStringData(app, "IP", "127.0.0.1");
		pullDown();
		TestSupport.waitFor(() -> tabs().getCount() == 3);
		assertEquals(View.GONE, panel());
		assertEquals(0, markedTab());
		assertEquals(3, dots().getChildCount());
		assertEquals("光谷广场购物中心;优品服饰;", rows());
	}

	@Test
	public void backTwiceWithinTwoAndAHalfSecondsLeaves() {
		home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		back(home);
		assertEquals(app.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());

		// The app ends its process with System.exit, which here would end the test run: the
		// exit is turned into an exception.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			back(home);
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally so later tests run with no security manager.
			System.setSecurityManager(null);
		}
		assertTrue(home.isFinishing());
		// Leaving also stops the network state service that start-up launched.
		assertEquals("com.ug.NetworkStateService", shadowOf(app).getNextStoppedService().getAction());
	}

	@Test
	public void afterAFailedLoadAPullDownOfflineShowsWhatWasStoredAndTheRetryShowsItLoads() throws Exception {
		startLoaded();
		// Serves the bad ads answer while a new home screen starts, so that screen ends on the
		// failed panel.
		HttpServer garbled = MarketTest.serve("getIndexAds", "{\"ResponseStatus\":0,\"ResponseData\":[0]}");
		try {
			home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
			TestSupport.waitFor(() -> panel() == View.VISIBLE);
		} finally {
			garbled.stop(0);
		}
		SystemUtil.setPreferenceStringData(app, "IP", "127.0.0.1");
		setOffline(true);
		pullDown();
		// Offline, the pull shows the data stored by the first load, starting again on tab 0.
		assertEquals(3, dots().getChildCount());
		assertEquals(0, markedTab());
		TestSupport.waitFor(() -> app.getString(R.string.network_isno_connect).equals(ShadowToast.getTextOfLatestToast()));

		setOffline(false);
		// Clears earlier dialogs so the wait below can only be met by a dialog that the retry
		// opens.
		ShadowDialog.reset();
		home.findViewById(R.id.no_data_btn).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
	}

	@Test
	public void eachNotificationSoundIsReleasedOnceItHasPlayed() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects each media player's shadow as it is created, so the test can read the state of
		// the player the broadcast makes.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		app.sendBroadcast(new Intent(UGContants.ATTENTION_NOTIFY_NEW));
		// One second of main-looper time lets the sound play and the completion handling release
		// the player, which leaves it in State.END.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}
}
