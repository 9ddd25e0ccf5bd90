package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallario.ug.client.entities.Goods;
import com.dallario.ug.client.entities.MKLineInf;
import com.dallario.ug.client.entities.NMessage;
import com.dallario.ug.client.entities.PromotionsDetail;
import com.dallario.ug.client.entities.RouteData;
import com.dallario.ug.client.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	private Activity activity;
	private FrameLayout parent;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new FrameLayout(activity);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
	}

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void goodsGridFollowsTheListItWasGiven() {
		List<Goods> goods = new ArrayList<Goods>();
		MarketsGridviewAdapter adapter = new MarketsGridviewAdapter(activity, goods);
		Goods shoe = new Goods();
		shoe.goodName = "跑鞋";
		shoe.newPic = "199";
		goods.add(shoe);
		adapter.notifyDataSetChanged();

		assertEquals(1, adapter.getCount());
		View cell = adapter.getView(0, null, parent);
		assertEquals("跑鞋", text(cell, R.id.goods_name));
		assertEquals("￥199", text(cell, R.id.goods_newpic));
	}

	@Test
	public void messageRowsFollowTheListItWasGiven() {
		List<NMessage> messages = new ArrayList<NMessage>();
		MsgAdapter adapter = new MsgAdapter(activity, messages);
		NMessage message = new NMessage();
		message.setMsgName("新品上架");
		message.setMsgText("秋装到店");
		message.setMsgTime("2013-10-01 09:00");
		messages.add(message);

		View row = adapter.getView(0, null, parent);
		assertEquals(1, adapter.getCount());
		assertEquals("新品上架", text(row, R.id.msg_name));
		assertEquals("秋装到店", text(row, R.id.msg_inf));
		assertEquals("2013-10-01 09:00", text(row, R.id.msg_time));
	}

	@Test
	public void promotionRowIsScreenWideAndAsHighAsItsImageSizeGives() {
		List<PromotionsDetail> details = new ArrayList<PromotionsDetail>();
		PromotionsDetail detail = new PromotionsDetail();
		detail.imageWidth = 640;
		detail.imageHeight = 320;
		details.add(detail);
		MarketListAdapter adapter = new MarketListAdapter(activity, details);

		View row = adapter.getView(0, null, new ListView(activity));

		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenWidth / 2, row.findViewById(R.id.mark_list_img).getLayoutParams().height);
	}

	@Test
	public void routeGroupsArePlansAndChildrenTheirSteps() {
		RouteData plan = new RouteData();
		plan.setContent("乘坐 1 路");
		plan.getRouteMKLine().add(new MKLineInf(0, "步行 200 米"));
		plan.getRouteMKLine().add(new MKLineInf(1, "乘坐 1 路 3 站"));
		List<RouteData> plans = new ArrayList<RouteData>();
		plans.add(plan);
		ExpandableList adapter = new ExpandableList(activity, plans);
		ExpandableListView list = new ExpandableListView(activity);

		assertEquals(1, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("乘坐 1 路", text(adapter.getGroupView(0, false, null, list), R.id.searchExfathre_name));
		assertEquals("乘坐 1 路 3 站", text(adapter.getChildView(0, 1, true, null, list), R.id.searchres_inf));
	}
}
