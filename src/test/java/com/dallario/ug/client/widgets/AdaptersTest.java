/*
 * Builds one row of MarketListAdapter for a PromotionsDetail with a known image size and checks
 * the layout height of the row's image view. ImageLoader's singleton is initialised before each
 * test and destroyed after it, so every test starts from a fresh configuration.
 */
package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dallario.ug.client.entities.PromotionsDetail;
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

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
	}

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	@Test
	public void promotionRowIsScreenWideAndAsHighAsItsImageSizeGives() {
		List<PromotionsDetail> details = new ArrayList<PromotionsDetail>();
		PromotionsDetail detail = new PromotionsDetail();
		// A 640×320 image has a 2:1 ratio, so a screen-wide row must be width × 320 / 640 high;
		// for example, 480 px wide gives 240 px high.
		detail.imageWidth = 640;
		detail.imageHeight = 320;
		details.add(detail);
		MarketListAdapter adapter = new MarketListAdapter(activity, details);

		// A null convertView makes the adapter build a new row; a ListView serves as its parent.
		View row = adapter.getView(0, null, new ListView(activity));

		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenWidth / 2, row.findViewById(R.id.mark_list_img).getLayoutParams().height);
	}
}
