/*
 * Tests the DAOs through DBUtil against Robolectric's SQLite. Each test inserts entities built by
 * the mall(), circle() and message() helpers and reads them back, checking filtering by circle,
 * replacement on insert, paging order and values never set. setUp() takes the application context,
 * and tearDown() closes the UgDatabase singleton so the next test opens its own with a fresh
 * application.
 */
package com.dallario.ug.client.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.dallario.ug.client.db.DBUtil;
import com.dallario.ug.client.db.UgDatabase;
import com.dallario.ug.client.entities.NMessage;
import com.dallario.ug.client.entities.RecommendBussData;
import com.dallario.ug.client.entities.RecommendListData;
import com.dallario.ug.client.entities.RecommendViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The DAOs store and read back through SQLiteTemplate in Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// The database singleton must not outlive this test's application.
		UgDatabase.getInstance(context).close();
	}

	/**
	 * The logo and ad URLs are derived from the id, so mall "1" gets ".../logo1.png" and
	 * ".../ad1.png", which the read-back test checks.
	 */
	private static RecommendListData mall(String id, String name, String bcID, int type) {
		RecommendListData mall = new RecommendListData();
		mall.setmID(id);
		mall.setRec_name(name);
		mall.setRec_log("http://127.0.0.1/logo" + id + ".png");
		mall.setRec_img("http://127.0.0.1/ad" + id + ".png");
		mall.setBcID(bcID);
		mall.setType(type);
		return mall;
	}

	/**
	 * Every circle gets the same city, so a city read back shows only that the field was stored,
	 * not which circle it came from.
	 */
	private static RecommendBussData circle(String id, String name) {
		RecommendBussData circle = new RecommendBussData();
		circle.setBcID(id);
		circle.setBcName(name);
		circle.setBcCity("武汉");
		return circle;
	}

	/**
	 * All messages share one mall id and one send time, so any order the tests expect is among
	 * rows with equal times.
	 */
	private static NMessage message(String name) {
		NMessage msg = new NMessage();
		msg.setMsgName(name);
		msg.setMallID("110110");
		msg.setMsgTime("2013-10-01 09:00:00");
		return msg;
	}

	@Test
	public void mallsAreReadBackByTheirCircle() {
		// Malls 1 and 3 belong to c1 and mall 2 to c2, so the query for c1 must give two rows:
		// mall 1 first, then mall 3 with type 1.
		DBUtil.insertData(context,
				Arrays.asList(mall("1", "光谷广场", "c1", 0), mall("2", "街道口", "c2", 3), mall("3", "群光", "c1", 1)),
				Arrays.asList(circle("c1", "光谷"), circle("c2", "街道口")));

		List<RecommendListData> malls = DBUtil.queryMallData(context, "c1");

		assertEquals(2, malls.size());
		assertEquals("1", malls.get(0).getmID());
		assertEquals("光谷广场", malls.get(0).getRec_name());
		assertEquals("http://127.0.0.1/ad1.png", malls.get(0).getRec_img());
		assertEquals(1, malls.get(1).getType());
	}

	@Test
	public void circlesAreReplacedOnEachInsert() {
		// The second insert must replace c1 from the first, leaving c2 and c3 in the order
		// inserted. The empty mall lists show that an insert with no malls still writes its
		// circles.
		DBUtil.insertData(context, new ArrayList<RecommendListData>(), Arrays.asList(circle("c1", "光谷")));
		DBUtil.insertData(context, new ArrayList<RecommendListData>(),
				Arrays.asList(circle("c2", "街道口"), circle("c3", "汉街")));

		List<RecommendBussData> circles = DBUtil.queryBcData(context);

		assertEquals(2, circles.size());
		assertEquals("c2", circles.get(0).getBcID());
		assertEquals("汉街", circles.get(1).getBcName());
		assertEquals("武汉", circles.get(1).getBcCity());
	}

	@Test
	public void adsAreReadBack() {
		RecommendViewPager ad = new RecommendViewPager();
		ad.merID = "12";
		ad.imageID = "1";
		ad.imageText = "国庆大促";
		ad.imageUrl = "http://127.0.0.1/ad1.jpg";
		ad.type = 2;
		DBUtil.insertRecData(context, Arrays.asList(ad));

		List<RecommendViewPager> ads = DBUtil.queryRecData(context);

		assertEquals(1, ads.size());
		assertEquals("12", ads.get(0).merID);
		assertEquals("国庆大促", ads.get(0).imageText);
		assertEquals(2, ads.get(0).type);
	}

	@Test
	public void emptyQueryGivesEmptyListNotNull() {
		// Even when nothing was stored, the query must return an empty list rather than null.
		DBUtil.insertRecData(context, new ArrayList<RecommendViewPager>());

		List<RecommendViewPager> ads = DBUtil.queryRecData(context);

		assertNotNull(ads);
		assertEquals(0, ads.size());
	}

	@Test
	public void messagesPageIsTheNewestInTimeOrder() {
		// Four messages go in, and page 0 of size 3 must hold the last three, m2 to m4, with m2
		// first: the newest rows, oldest of them first.
		DBUtil.insertMsgData(Arrays.asList(message("m1"), message("m2"), message("m3"), message("m4")));

		List<NMessage> page = DBUtil.queryMsgData(0, 3);

		assertEquals(3, page.size());
		assertEquals("m2", page.get(0).getMsgName());
		assertEquals("m4", page.get(2).getMsgName());
	}

	@Test
	public void unsetMessageFieldsReadBackEmptyNotNull() {
		// message() sets only the name, mall id and time, so URL and type were never set; they
		// must read back as "" and 0.
		DBUtil.insertMsgData(Arrays.asList(message("欢迎")));

		NMessage msg = DBUtil.queryMsgData(0, 1).get(0);

		assertEquals("", msg.getMsgUrl());
		assertEquals(0, msg.getMsgType());
		assertEquals("110110", msg.getMallID());
	}
}
