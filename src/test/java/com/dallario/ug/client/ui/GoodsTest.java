/*
 * Checks the goods detail activity against the local server that TestSupport.startServer starts
 * before every test. open builds the activity with a "GoodsID" extra and polls until the title
 * shows the expected name, because the detail arrives asynchronously. count parses a numeric
 * counter from a TextView. Like and share counts are checked on the open screen and again on a
 * newly opened screen, so the server's stored count is verified as well. share clears old toasts
 * and waits for the success toast. One test serves its own JSON through MarketTest.serve and stops
 * that server in finally, and another removes the active network.
 */
package com.dallario.ug.client.ui;

import static com.dallario.ug.client.ui.MarketTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.dallario.ug.client.TestSupport;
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

/** The goods screen against the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	@Before
	public void setUp() {
		TestSupport.startServer(RuntimeEnvironment.getApplication());
	}

	private static ActivityController<GoodsDetailActivity> open(String id, String name) {
		ActivityController<GoodsDetailActivity> screen = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("GoodsID", id)).setup();
		// Polls because the title is filled only after the server answers.
		TestSupport.waitFor(() -> text(screen.get(), R.id.goosdetail_Title).equals(name));
		return screen;
	}

	/**
	 * A counter view holding text that is not a number throws NumberFormatException, which fails
	 * the test.
	 */
	private static int count(Activity activity, int id) {
		return Integer.parseInt(text(activity, id));
	}

	@Test
	public void likeCountsUpOncePerGoods() {
		Activity activity = open("501", "羊毛针织衫").get();
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.goods_pager)).getAdapter().getCount());
		assertEquals("199", text(activity, R.id.goods_newpic));
		assertEquals("优品服饰", text(activity, R.id.goods_mername));
		// The starting count is read from the screen rather than assumed, so the check does not
		// depend on what the server held before.
		int likes = count(activity, R.id.goods_attention);

		activity.findViewById(R.id.goodsatt_layout).performClick();
		assertEquals("成功赞", ShadowToast.getTextOfLatestToast());
		// The second click must not count again: the counter stays at likes + 1.
		activity.findViewById(R.id.goodsatt_layout).performClick();
		assertEquals("已经赞了", ShadowToast.getTextOfLatestToast());
		assertEquals(likes + 1, count(activity, R.id.goods_attention));
		// the server counted the one like
		assertEquals(likes + 1, count(open("501", "羊毛针织衫").get(), R.id.goods_attention));
	}

	@Test
	public void eachCompletedShareCountsUpOnce() {
		ActivityController<GoodsDetailActivity> first = open("505", "风衣外套");
		int shares = count(first.get(), R.id.goods_share);
		// Index of the next post in sharedPosts, so the check below reads the post this share
		// added even when earlier tests have shared.
		int posts = UMSocialService.sharedPosts.size();
		share(first.get());
		assertEquals(shares + 1, count(first.get(), R.id.goods_share));
		assertTrue(UMSocialService.sharedPosts.get(posts).content.startsWith("风衣外套：防风防泼水。现价 : ￥399"));
		// Runs the first screen through the rest of its lifecycle before the second visit opens a
		// new one.
		first.pause().stop().destroy();

		// a second visit: the server counted the first share, and the second one counts once more
		Activity second = open("505", "风衣外套").get();
		assertEquals(shares + 1, count(second, R.id.goods_share));
		share(second);
		assertEquals(shares + 2, count(open("505", "风衣外套").get(), R.id.goods_share));
	}

	private static void share(Activity activity) {
		// Clearing toasts first keeps the wait below from being met by a success toast left over
		// from an earlier share.
		ShadowToast.reset();
		activity.findViewById(R.id.goodsshare_layout).performClick();
		TestSupport.waitFor(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anItemWithoutImagesIsSharedWithoutOne() throws Exception {
		// Answers getGoodsInfo with an item whose goodsImgs is empty and whose S_num is 2; the
		// server is stopped in finally so later tests do not reach it.
		HttpServer server = MarketTest.serve("getGoodsInfo",
				"{\"ResponseStatus\":0,\"ResponseData\":[{\"goodsName\":\"旧款\",\"S_num\":\"2\",\"C_num\":\"0\",\"goodsImgs\":[]}]}");
		try {
			Activity activity = open("599", "旧款").get();
			share(activity);
			// S_num 2 from the served item plus the one completed share gives 3.
			assertEquals(3, count(activity, R.id.goods_share));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void withoutNetworkLikeAndShareDoNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity activity = MarketTest.start(GoodsDetailActivity.class, "GoodsID", "501");
		activity.findViewById(R.id.goodsatt_layout).performClick();
		activity.findViewById(R.id.goodsshare_layout).performClick();
		// Nothing loaded or counted while offline, so the counter stays 0 and no toast was shown.
		assertEquals(0, count(activity, R.id.goods_attention));
		assertNull(ShadowToast.getLatestToast());
	}
}
