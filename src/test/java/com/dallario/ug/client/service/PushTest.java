package com.dallario.ug.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.db.DBUtil;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.ui.MerDetailActivity;
import com.dallario.ug.client.ui.MsgCenterActivity;
import com.dallario.ug.client.ui.R;
import com.dallario.ug.client.ui.RecommendActivity;
import com.dallario.ug.client.ui.html.CommonHtml5ContainerActivity;
import com.dallario.ug.client.utilities.PushUtil;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.widgets.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/** Push messages as the push server sends them, through PushMessageReceiver from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSupport.startServer(app);
		// From one hour ago to one hour ahead.
		hours(app, -1, 1);
	}

	@After
	public void tearDown() {
		UgDatabase.getInstance(app).close();
	}

	/** Sets the notify hours to the current hour plus the given offsets. */
	public static void hours(Context context, int from, int to) {
		// Offsets are wrapped into 0 to 23 with +24 and %24. At 23:xx, hours(1, 2) gives start "0"
		// and end "1"; at 0:xx, hours(-1, 1) gives "23" and "1". The +24 keeps Java's % from going
		// negative for offsets down to -24.
		int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		SystemUtil.setPreferenceStringData(context, "NOTIFYSTARTTIME", String.valueOf((now + from + 24) % 24));
		SystemUtil.setPreferenceStringData(context, "NOTIFYENDTIME", String.valueOf((now + to + 24) % 24));
	}

	/** Sends the MESSAGE broadcast the push server sends for a service id of the data file. */
	public static void push(Context context, String serviceID, int type) {
		String message = "{\"title\":\"优逛\",\"description\":\"新消息\",\"custom_content\":{\"serviceID\":\""
				+ serviceID + "\",\"sendTime\":\"2026-10-01 10:00:00\",\"serviceType\":" + type + "}}";
		context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
				.setPackage(context.getPackageName()).putExtra("message_string", message));
		// idle() runs the receiver on the main looper; work it starts on other threads is not
		// awaited here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void pushedMessageIsNotifiedAndOpensInMessageCentre() throws Exception {
		// Binding through the push library must leave app_id, channel_id and user_id in the
		// preferences before any push is sent.
		PushManager.startWork(app, 0, PushUtil.getMetaValue(app, "baidu_push_api_key"));
		shadowOf(Looper.getMainLooper()).idle();
		for (String key : new String[] { "app_id", "channel_id", "user_id" }) {
			assertFalse(key, SystemUtil.getPreferenceData(app, key, "").isEmpty());
		}

		push(app, "m-1001", 0);
		TestSupport.waitFor(() -> notifications().size() == 1);
		// Once the notification shows, the message must be stored and "isRead" must be false.
		assertTrue(DBUtil.isMsgExists("m-1001"));
		assertFalse(SystemUtil.getPreferenceData(app, "isRead", true));

		// Sending the content PendingIntent only records a start of RecommendActivity. The test
		// builds it with that intent, and it must then ask for MsgCenterActivity and set "isRead"
		// to true.
		notifications().get(0).contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(RecommendActivity.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildActivity(RecommendActivity.class, tap).setup();
		Intent centre = shadowOf(app).getNextStartedActivity();
		assertEquals(MsgCenterActivity.class.getName(), centre.getComponent().getClassName());
		assertTrue(SystemUtil.getPreferenceData(app, "isRead", false));
		// The list is read after an idle so the adapter has laid out its first row, which must
		// show the message fetched for "m-1001".
		MsgCenterActivity screen = Robolectric.buildActivity(MsgCenterActivity.class, centre).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View row = ((PullToRefreshListView) screen.findViewById(R.id.msg_list)).getRefreshableView().getChildAt(0);
		assertEquals("优逛国庆出行指南", ((TextView) row.findViewById(R.id.msg_name)).getText().toString());
		assertEquals("国庆期间各商圈营业时间一览。", ((TextView) row.findViewById(R.id.msg_inf)).getText().toString());
	}

	@Test
	public void pushWhileAScreenListensLightsTheDotInstead() {
		// home is kept so its menu dot can be checked; the web container built next becomes the
		// foreground screen.
		RecommendActivity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// A web page opened from a message is a screen that listens.
		Robolectric.buildActivity(CommonHtml5ContainerActivity.class, new Intent()
				.putExtra("url", "http://127.0.0.1:81/UGServer/page/m-1001.html").putExtra("title", "优逛")).setup();
		// The dot starts hidden, and the push must make it visible without any notification.
		assertEquals(View.GONE, home.findViewById(R.id.home_menu_point).getVisibility());

		push(app, "m-1002", 1);
		TestSupport.waitFor(() -> home.findViewById(R.id.home_menu_point).getVisibility() == View.VISIBLE);
		assertEquals("光谷广场购物中心 金秋购物节", DBUtil.queryMsgData(0, 5).get(0).getMsgName());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void switchedOffOrOutsideTheHoursDoesNothing() {
		// With NOTIFYON false the push is dropped before storing. Then, with the switch on but the
		// hours starting an hour ahead, it is dropped as well.
		SystemUtil.setPreferenceBooleanData(app, "NOTIFYON", false);
		push(app, "m-1001", 0);
		assertFalse(DBUtil.isMsgExists("m-1001"));

		SystemUtil.setPreferenceBooleanData(app, "NOTIFYON", true);
		hours(app, 1, 2);
		push(app, "m-1001", 0);
		assertFalse(DBUtil.isMsgExists("m-1001"));
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void hoursWrappingPastMidnightHoldOnBothSides() {
		// At 10:xx, hours(0, -1) gives start 10 and end 9, so now is just after the start;
		// hours(2, 1) below gives start 12 and end 11, so now is before the end.
		hours(app, 0, -1); // began this hour, ends tomorrow
		push(app, "m-1001", 0);
		assertTrue(DBUtil.isMsgExists("m-1001"));
		TestSupport.waitFor(() -> notifications().size() == 1);

		hours(app, 2, 1); // began yesterday, ends next hour
		push(app, "m-1002", 1);
		assertTrue(DBUtil.isMsgExists("m-1002"));
		TestSupport.waitFor(() -> DBUtil.queryMsgData(0, 5).size() == 2);
	}

	@Test
	public void repeatedServiceIdIsFetchedOnce() {
		push(app, "m-1003", 2);
		TestSupport.waitFor(() -> notifications().size() == 1);
		push(app, "m-1003", 2);
		push(app, "m-1001", 0);
		// The fetches run one after another: once the last one is stored, a repeat would be too.
		TestSupport.waitFor(() -> DBUtil.queryMsgData(0, 5).stream().anyMatch(m -> m.getMsgType() == 0));
		// Exactly two rows, m-1003 and m-1001, show that the repeated m-1003 was not stored a
		// second time.
		assertEquals(2, DBUtil.queryMsgData(0, 5).size());
	}

	@Test
	public void notificationClickOpensTheMerchant() {
		// The CLICK broadcast carries only custom content with merID. The receiver must start
		// MerDetailActivity with that id as an extra, with no message stored beforehand.
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK")
				.setPackage(app.getPackageName()).putExtra("extra_extra_custom_content", "{\"merID\":\"305\"}"));
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MerDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("305", started.getStringExtra("merID"));
	}

	@Test
	public void bindResultAndClickAreTakenWhenSwitchedOffAndOutsideTheHours() {
		SystemUtil.setPreferenceBooleanData(app, "NOTIFYON", false);
		hours(app, 1, 2);
		PushManager.startWork(app, 0, PushUtil.getMetaValue(app, "baidu_push_api_key"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(SystemUtil.getPreferenceData(app, "channel_id", "").isEmpty());
		// Runs the click test's steps again under the switched-off, out-of-hours settings, so
		// neither binding nor clicks may depend on them.
		notificationClickOpensTheMerchant();
	}
}
