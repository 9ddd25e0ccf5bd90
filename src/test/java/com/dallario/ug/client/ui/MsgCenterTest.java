/*
 * Checks the message centre (MsgCenterActivity) with three messages delivered through PushTest
 * before each test and stored in MessageTable. open builds the screen, grabs its list and drains
 * the main looper. name renders a row through the adapter, tap clicks a row and returns the
 * started intent, and pullDown drives a pull-to-refresh gesture from the top. The tests cover
 * paging by five, login gating for a web-page message, routing of mall and merchant messages, and
 * pulling in rows added after opening.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.db.DBUtil;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.entities.NMessage;
import com.dallario.ug.client.service.PushTest;
import com.dallario.ug.client.ui.html.CommonHtml5ContainerActivity;
import com.dallario.ug.client.widgets.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The message centre with the three messages of the data file, pushed as the push server sends them. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest {

	private Application app;
	private PullToRefreshListView pull;
	private ListView list;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSupport.startServer(app);
		PushTest.hours(app, -1, 1);
		PushTest.push(app, "m-1001", 0);
		PushTest.push(app, "m-1002", 1);
		PushTest.push(app, "m-1003", 2);
		// tabIsExist is checked first and && short-circuits, so the query only runs once the table
		// has been created. It waits for the three pushed rows within the first page of five.
		TestSupport.waitFor(() -> UgApplication.mDb.tabIsExist("MessageTable") && DBUtil.queryMsgData(0, 5).size() == 3);
	}

	@After
	public void tearDown() {
		UgDatabase.getInstance(app).close();
	}

	private MsgCenterActivity open() {
		MsgCenterActivity screen = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
		pull = (PullToRefreshListView) screen.findViewById(R.id.msg_list);
		list = pull.getRefreshableView();
		// Running the posted tasks lets the list fill before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** The name a row shows, as MsgAdapter draws it. */
	private String name(int row) {
		// getView with a null convertView inflates a fresh row, so rows outside the visible ones
		// can be read too.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.msg_name)).getText().toString();
	}

	/** Taps a row and returns the screen it starts, or null. */
	private Intent tap(int row) {
		// The row index is passed as both the position and the id.
		list.performItemClick(list.getChildAt(row), row, row);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void showsTheLatestFiveAndPullLoadsOlder() {
		NMessage older = new NMessage();
		older.setMsgName("本地消息");
		// The same object inserted three times gives three rows, making six with the pushed ones.
		// The first page shows five, so one row is left for the pull.
		DBUtil.insertMsgData(Arrays.asList(older, older, older));
		open();
		assertEquals(5, list.getCount());
		assertEquals("光谷广场购物中心 金秋购物节", name(0));
		assertEquals("本地消息", name(4));

		// The screen opens at its last row; the user scrolls to the top, then pulls down.
		pullDown();
		// The pull adds the remaining row at the top; it is the m-1001 message, whose title shows
		// there.
		assertEquals(6, list.getCount());
		assertEquals("优逛国庆出行指南", name(0));
	}

	@Test
	public void webPageMessageAsksForLoginThenOpensThePage() {
		open();
		// Without a login, the web-page message starts nothing and only shows a toast.
		assertNull(tap(0));
		assertEquals("请先到个人中心登录!", ShadowToast.getTextOfLatestToast());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.userName_reg)).setText("msg" + System.nanoTime());
		((EditText) register.findViewById(R.id.userPwd_reg)).setText("secret01");
		// Registering logs the user in; the wait ends when the application's login flag is set.
		register.findViewById(R.id.reg_comfirm_btn).performClick();
		TestSupport.waitFor(() -> ((UgApplication) app).isLoginFlag);
		// Clears what registration started, so the next tap reports only the message's screen.
		shadowOf(app).clearNextStartedActivities();

		Intent page = tap(0);
		assertEquals(CommonHtml5ContainerActivity.class.getName(), page.getComponent().getClassName());
		CommonHtml5ContainerActivity web = Robolectric.buildActivity(CommonHtml5ContainerActivity.class, page).setup().get();
		assertEquals("优逛国庆出行指南", ((TextView) web.findViewById(R.id.chat_title)).getText().toString());
		// The web view loads the message's page from the local server.
		assertEquals("http://127.0.0.1:81/UGServer/page/m-1001.html",
				shadowOf((WebView) web.findViewById(R.id.common_webview)).getLastLoadedUrl());
		web.findViewById(R.id.commont_back).performClick();
		assertTrue(web.isFinishing());
	}

	private void assertTapOpens(int row, Class<?> screen, String key, String value) {
		open();
		Intent started = tap(row);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		assertEquals(value, started.getStringExtra(key));
	}

	@Test
	public void mallMessageOpensTheMall() {
		assertTapOpens(1, MarketActivity.class, "mid", "12");
	}

	@Test
	public void merchantMessageOpensTheMerchant() {
		assertTapOpens(2, MerDetailActivity.class, "merID", "305");
	}

	/** Scrolls the list to its top and pulls it down. */
	private void pullDown() {
		// Moves to row 0 and lets the list settle, so the pull begins at the top.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// DOWN at y 50, eight MOVEs from 100 to 450 in steps of 50, then UP at 450: a 400 px drag
		// down with rising timestamps.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		for (int y = 100; y <= 450; y += 50) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 450, 0));
		// Runs the refresh the pull posted, so callers can assert on the list right away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anEmptyCentreShowsMessagesThatArriveLaterOnAPull() {
		// Empties the table before the screen opens, so it starts with no rows at all.
		UgDatabase.getInstance(app).getDb(true).delete("MessageTable", null, null);
		open();
		NMessage later = new NMessage();
		later.setMsgName("本地消息");
		DBUtil.insertMsgData(Arrays.asList(later));
		pullDown();
		assertEquals("本地消息", name(0));
	}
}
