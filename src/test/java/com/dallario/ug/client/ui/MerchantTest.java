/*
 * Exercises the merchant screen (MerDetailActivity): loading its details, offer and goods,
 * switching goods tabs, loading more goods by a pull up, following with a login first, a pull
 * while offline, and a missing detail answer. It reuses start, text and next from MarketTest, and
 * MarketTest.serve to replace the getMerchantByID answer. merchant opens a screen and waits for it
 * to fill, confirm accepts the latest dialog, and pullUp feeds raw touch events to the
 * pull-to-refresh view.
 */
package com.dallario.ug.client.ui;

import static com.dallario.ug.client.ui.MarketTest.next;
import static com.dallario.ug.client.ui.MarketTest.start;
import static com.dallario.ug.client.ui.MarketTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.widgets.PullToRefreshScrollView;
import com.renn.rennsdk.http.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** The merchant screen against the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

	@Before
	public void setUp() {
		TestSupport.startServer(RuntimeEnvironment.getApplication());
	}

	private static Activity merchant(String merID) {
		Activity activity = start(MerDetailActivity.class, "merID", merID);
		// Waits for both the merchant name and the goods grid, so both loads are done before the
		// test continues.
		TestSupport.waitFor(() -> text(activity, R.id.detail_merName).length() > 0 && grid(activity).getCount() > 0);
		return activity;
	}

	private static AdapterView<?> grid(Activity activity) {
		return (AdapterView<?>) activity.findViewById(R.id.mer_detail_grid);
	}

	/** Clicks the confirm button of the latest dialog and returns the dialog's message. */
	private static String confirm() {
		// The latest dialog must hold a R.id.message text and a R.id.positiveButton, or the
		// lookups return null.
		Dialog dialog = ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
		dialog.findViewById(R.id.positiveButton).performClick();
		return message;
	}

	/** A finger pulls the page up at its bottom and lifts. */
	private static PullToRefreshScrollView pullUp(Activity activity) {
		PullToRefreshScrollView pull = (PullToRefreshScrollView) activity.findViewById(R.id.main_pull_refresh_view);
		ScrollView scroll = pull.getRefreshableView();
		// Scrolling to the child's full height is clamped to the maximum scroll, which puts the
		// page at its bottom.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		// y runs 400, 380, …, 100, which makes 16 events: DOWN at 400, 14 MOVEs from 380 to 120,
		// and UP at 100. The finger travels 300 px upward. All events share time t.
		for (int y = 400; y >= 100; y -= 20) {
			int action = y == 400 ? MotionEvent.ACTION_DOWN : y > 100 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
		}
		return pull;
	}

	@Test
	public void merchantLoadsItsOfferAndGoodsByTypeAndPullsTheNextPage() {
		Activity activity = merchant("305");
		assertEquals("光谷广场购物中心3楼305号", text(activity, R.id.detail_merAdd));
		// The first page of new goods holds 6 items; the pull below takes the count to 8.
		assertEquals(6, grid(activity).getCount());
		activity.findViewById(R.id.mer_inflayout).performClick();
		Activity info = Robolectric.buildActivity(DiscountInfActivity.class, next()).setup().get();
		// The offer screen shows the offer text, a newline, and then the event's time range.
		assertEquals("全场八折\n活动时间 : 2013-10-01 ~ 2013-10-07。", text(info, R.id.dis_detail_contentTv));

		// a pull up at the bottom of the page loads the second page of new goods
		pullUp(activity);
		TestSupport.waitFor(() -> grid(activity).getCount() == 8);

		// clearance and new goods from the tabs in the page and from the pinned copy on top
		activity.findViewById(R.id.mer_cleargoods).performClick();
		TestSupport.waitFor(() -> grid(activity).getCount() == 3);
		// top_newgoods and top_cleargoods are the pinned copy of the tabs and must switch the grid
		// just as the in-page tabs do.
		activity.findViewById(R.id.top_newgoods).performClick();
		TestSupport.waitFor(() -> grid(activity).getCount() == 6);
		activity.findViewById(R.id.top_cleargoods).performClick();
		TestSupport.waitFor(() -> grid(activity).getCount() == 3);

		grid(activity).performItemClick(null, 0, 0);
		Intent goods = next();
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		// The first clearance item carries goods id 509 in its intent.
		assertEquals("509", goods.getStringExtra("GoodsID"));
	}

	@Test
	public void followNeedsALoginAndCountsOnce() throws Exception {
		// Appending up to eight digits of nanoTime makes a new account name on each run.
		String name = "follow" + System.nanoTime() % 100000000;
		// Registers directly through the interface, with the password Base64-encoded as that call
		// takes it.
		new URL("http://127.0.0.1:81/UGServer/interface/register?regName=" + name + "&regPwd="
				+ HttpRequest.Base64.encode("secret01")).openStream().close();
		Activity activity = merchant("306");
		// trim() drops the space that the loaded count text carries, as the final assertion shows.
		int followers = Integer.parseInt(text(activity, R.id.detail_att_count).trim());

		activity.findViewById(R.id.detail_att).performClick();
		// Not logged in, following asks to log in first; confirming starts LoginActivity.
		assertEquals(" 您未登录,登录后可关注 ", confirm());
		Intent login = next();
		Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) loginScreen.findViewById(R.id.userName_login)).setText(name);
		((EditText) loginScreen.findViewById(R.id.userPwd_login)).setText("secret01");
		loginScreen.findViewById(R.id.login_btn).performClick();
		TestSupport.waitFor(loginScreen::isFinishing);
		// Delivers the login's OK result to the merchant screen, which then treats the user as
		// logged in.
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);

		activity.findViewById(R.id.detail_att).performClick();
		assertEquals(" 确定关注此商家 ? ", confirm());
		TestSupport.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// Right after a follow, the count is shown without the trailing space.
		assertEquals(String.valueOf(followers + 1), text(activity, R.id.detail_att_count));

		activity.findViewById(R.id.detail_att).performClick();
		// A second follow is refused with a toast, and the count is not raised again.
		confirm();
		TestSupport.waitFor(() -> "您已关注过该商家".equals(ShadowToast.getTextOfLatestToast()));
		// the server counted the one follow
		assertEquals(followers + 1 + " ", text(merchant("306"), R.id.detail_att_count));
	}

	@Test
	public void aPullWithoutNetworkEnds() {
		Activity activity = merchant("305");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is cut only after the first load succeeded, so only the pull meets the
		// missing connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		PullToRefreshScrollView pull = pullUp(activity);
		assertEquals(activity.getString(R.string.network_isno_connect), text(activity, R.id.no_mer_text));
		// A scroll of 0 shows the pull ended and the view went back to rest.
		assertEquals(0, pull.getScrollY());
	}

	@Test
	public void withoutItsDetailThePhoneRowHasNoNumber() throws Exception {
		// Only getMerchantByID is answered, with a bare status; other calls are relayed, so the
		// goods still load.
		HttpServer server = MarketTest.serve("getMerchantByID", "{\"ResponseStatus\":1}");
		try {
			Activity activity = start(MerDetailActivity.class, "merID", "305");
			// The latest dialog no longer showing marks the end of the loading phase.
			TestSupport.waitFor(() -> grid(activity).getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
			activity.findViewById(R.id.detail_tel).performClick();
			assertEquals(activity.getString(R.string.no_phone), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop(0);
		}
	}
}
