/*
 * Exercises the mall screen (MarketActivity), an event's goods (MallDetailActivity) and the image
 * viewer (ImagePagerActivity) under Robolectric, loading from the HTTP server that
 * TestSupport.startServer brings up before each test. The static helpers start, text and next are
 * also imported by MerchantTest. start builds a screen from name/value extras and text reads a
 * TextView. next pops the next intent the application started, which a test either asserts on or
 * passes to Robolectric.buildActivity to follow the navigation. Loads finish off the main thread,
 * so tests wait on visible text or counts before asserting. serve answers one interface method
 * itself and relays every other request.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.entities.Market;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.widgets.photoview.PhotoView;
import com.sun.net.httpserver.HttpServer;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;

/** The mall screen, an event's goods and the image viewer, against the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	/**
	 * Runs before every test, so each screen here loads from a running server.
	 */
	@Before
	public void setUp() {
		TestSupport.startServer(RuntimeEnvironment.getApplication());
	}

	/** Starts a screen with extras given as name, value pairs. */
	static <T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// The extras are read in pairs, extras[i] as the name and extras[i + 1] as the value, so
		// the array length must be even. For example, ("eid", "78", "marketName", …) puts two
		// string extras.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup() takes the activity through create, start and resume up to visible, so its loads
		// have begun when this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		// The cast is unchecked, so the id must name a TextView or a subclass of it.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Intent next() {
		// getNextStartedActivity removes the intent it returns, so successive calls walk through
		// the starts in order. It returns null when nothing more was started, which tests use to
		// assert that a click went nowhere.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Activity mall(String mid, String name) {
		Activity activity = start(MarketActivity.class, "mid", mid);
		// The title showing the expected name marks that the mall's data has arrived.
		TestSupport.waitFor(() -> text(activity, R.id.mar_title).equals(name));
		return activity;
	}

	@Test
	public void mallLoadsAndAPromotionWithGoodsOpensItsEvent() {
		Activity activity = mall("12", "光谷广场购物中心");
		// Mall 12 yields two posters in the pager and two entries in the grid.
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(2, ((AdapterView<?>) activity.findViewById(R.id.mark_grid)).getCount());
		ListView list = (ListView) activity.findViewById(R.id.mark_list);
		assertEquals(3, list.getCount());
		// inside the scroll view, the list is as tall as its three rows (160, 100 and 213 px images)
		TestSupport.waitFor(() -> list.getChildCount() == 3);
		// Three rows have two dividers between them. Adding each child's measured height to 2 ×
		// divider height must give the list's own height, so the list was measured to fit every
		// row.
		int rows = list.getDividerHeight() * 2;
		for (int i = 0; i < 3; i++) {
			rows += list.getChildAt(i).getHeight();
		}
		assertEquals(rows, list.getHeight());

		// event 78 has no goods: nothing opens; event 77 opens its goods
		list.performItemClick(null, 1, 0);
		assertNull(next());
		list.performItemClick(null, 0, 0);
		Intent event = next();
		assertEquals("77", event.getStringExtra("eid"));
		// The detail screen is built from the captured intent, so it receives the same eid extra
		// the mall screen put in.
		Activity detail = Robolectric.buildActivity(MallDetailActivity.class, event).setup().get();
		AdapterView<?> goods = (AdapterView<?>) detail.findViewById(R.id.mark_detail_grid);
		TestSupport.waitFor(() -> goods.getCount() == 2);
		assertEquals("光谷广场购物中心", text(detail, R.id.mall_metail_title));
	}

	@Test
	public void mallRowsDialShareAndShowTheMap() {
		Activity activity = mall("13", "江汉路百货");
		activity.findViewById(R.id.detail_tel).performClick();
		// The phone row starts an intent whose data is a tel: URI holding the mall's number.
		assertEquals("tel:027-82345678", next().getDataString());

		// sharedPosts is a static list that may already hold posts, so its size before the click
		// is the index of the post this click adds.
		int posts = UMSocialService.sharedPosts.size();
		activity.findViewById(R.id.detail_share).performClick();
		TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(UMSocialService.sharedPosts.get(posts).content.startsWith("江汉路百货,国庆特惠"));

		activity.findViewById(R.id.detail_loc).performClick();
		// The map screen gets a serializable List<Market> under "merchantList"; its first entry
		// carries the mall's name and coordinates.
		@SuppressWarnings("unchecked")
		Market place = ((List<Market>) next().getSerializableExtra("merchantList")).get(0);
		assertEquals("江汉路百货", place.marketName);
		// A tolerance of 1e-6 compares the doubles to their four shown decimals.
		assertEquals(30.5802, place.marketLat, 1e-6);
		assertEquals(114.2905, place.marketLon, 1e-6);
	}

	@Test
	public void failedLoadShowsItAndThePhoneRowHasNoNumber() {
		// For mid 99 the load fails and the no-data text says so.
		Activity activity = start(MarketActivity.class, "mid", "99");
		TestSupport.waitFor(() -> text(activity, R.id.no_data_text).equals("获取数据失败"));

		// With no mall loaded, the phone row shows a toast and starts nothing.
		activity.findViewById(R.id.detail_tel).performClick();
		assertEquals("暂无联系电话", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void withoutNetworkTheRetryButtonLoadsOnceItIsBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is saved before it is cleared, so it can be restored later. A
		// null active network makes the app see no connection.
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity activity = start(MarketActivity.class, "mid", "21");
		// This is asserted without waiting, so the no-network text is already set when setup
		// returns.
		assertEquals("网络未连接，请检查网络设置", text(activity, R.id.no_data_text));

		// The network is restored before the retry click; otherwise the click would meet the
		// no-network branch again.
		shadowOf(cm).setActiveNetworkInfo(mobile);
		activity.findViewById(R.id.no_data_btn).performClick();
		TestSupport.waitFor(() -> text(activity, R.id.mar_title).equals("王府井百货大楼"));
	}

	@Test
	public void eventWithoutGoodsShowsNoData() {
		// Started directly with the eid and marketName extras that the mall screen would pass.
		Activity detail = start(MallDetailActivity.class, "eid", "78", "marketName", "光谷广场购物中心");
		// The retry button being hidden marks that the empty answer has been handled; the no-data
		// layout and text are checked after that.
		TestSupport.waitFor(() -> detail.findViewById(R.id.no_data_btn).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.no_data_layout).getVisibility());
		assertEquals("暂无数据", text(detail, R.id.no_data_text));
	}

	@Test
	public void tappingAPosterPagesThroughTheBigImages() {
		ViewPager posters = (ViewPager) mall("12", "光谷广场购物中心").findViewById(R.id.pager);
		// Pager pages are added after the adapter is set, so the test waits for the first child
		// before clicking its image.
		TestSupport.waitFor(() -> posters.getChildCount() > 0);
		posters.getChildAt(0).findViewById(R.id.bg_imageview).performClick();

		Activity viewer = Robolectric.buildActivity(ImagePagerActivity.class, next()).setup().get();
		// The index label is the 1-based position over the image count.
		assertEquals("1/2", text(viewer, R.id.imageIndex));
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		TestSupport.waitFor(() -> pager.getChildCount() > 0);
		assertTrue(pager.getChildAt(0).findViewById(R.id.image) instanceof PhotoView);
		// Changing the page updates the label at once, with no wait: item 1 shows "2/2".
		pager.setCurrentItem(1);
		assertEquals("2/2", text(viewer, R.id.imageIndex));
	}

	/**
	 * Points the app at a server on 127.0.0.2 that gives the answer to the method and passes every
	 * other request on to the server stand-in.
	 */
	static HttpServer serve(String method, String answer) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.2", 81), 0);
		server.createContext("/", exchange -> {
			String uri = exchange.getRequestURI().toString();
			byte[] body = answer.getBytes("UTF-8");
			if (!uri.contains("/" + method + "?")) {
				try (InputStream in = new URL("http://127.0.0.1:81" + uri).openStream()) {
					body = in.readAllBytes();
				}
			}
			// The status is always 200, and the length is the byte count of the body, not its
			// character count.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		SystemUtil.setPreferenceStringData(RuntimeEnvironment.getApplication(), "IP", "127.0.0.2");
		return server;
	}

	@Test
	public void postersAndTheViewerKeepTheirPlaceOverARotation() {
		ActivityController<MarketActivity> screen = Robolectric.buildActivity(MarketActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class).putExtra("mid", "12")).setup();
		TestSupport.waitFor(() -> text(screen.get(), R.id.mar_title).equals("光谷广场购物中心"));
		// recreate() destroys the activity and builds a new one, as a rotation does. screen.get()
		// then returns the new instance, so views are looked up only after this.
		screen.recreate();
		ViewPager posters = (ViewPager) screen.get().findViewById(R.id.pager);
		TestSupport.waitFor(() -> posters.getChildCount() > 0);
		posters.getChildAt(0).findViewById(R.id.bg_imageview).performClick();
		Intent big = next();
		// The "imageurl" extra carries both poster URLs.
		assertEquals(2, ((List<?>) big.getSerializableExtra("imageurl")).size());

		ActivityController<ImagePagerActivity> viewer = Robolectric.buildActivity(ImagePagerActivity.class, big).setup();
		// Picks the page that is not the default: defaultImage 0 gives 1, and 1 gives 0. If the
		// extra is absent it counts as 0.
		int other = 1 - big.getIntExtra("defaultImage", 0);
		((ViewPager) viewer.get().findViewById(R.id.pager)).setCurrentItem(other);
		viewer.recreate();
		// Evaluated left to right, so other + 1 is integer addition before the concatenation:
		// other 1 gives "2/2".
		assertEquals(other + 1 + "/2", text(viewer.get(), R.id.imageIndex));
	}
}
