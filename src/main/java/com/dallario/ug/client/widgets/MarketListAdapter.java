/*
 * Binds each PromotionsDetail to a recycled row that holds one ImageView. getView sets the image's
 * height from the detail's own width and height before the loader fetches PromotionUrl, so the row
 * already has its final height when the picture arrives. Images come from the shared ImageLoader
 * with memory and disk caching.
 */
package com.dallario.ug.client.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dallario.ug.client.entities.PromotionsDetail;
import com.dallario.ug.client.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A mall's promotions, one image per row in list order, each as wide as the screen and as high
 * as its own width and height give.
 */
public class MarketListAdapter extends BaseAdapter {

	private List<PromotionsDetail> promotionsDetails;
	private LayoutInflater layoutInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context context;
	private ViewHolder viewHolder;

	public MarketListAdapter(Context context, List<PromotionsDetail> promotionsDetails) {
		this.promotionsDetails = promotionsDetails;
		this.layoutInflater = LayoutInflater.from(context);
		initDisplayImageOption();
		this.context = context;
	}

	private void initDisplayImageOption() {
		// The stub shows while loading, and the fail icon covers both an empty URL and a failed
		// load. RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.favorites_nopicture_icon)
				.showImageForEmptyUri(R.drawable.image_download_fail_icon)
				.showImageOnFail(R.drawable.image_download_fail_icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return promotionsDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return promotionsDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PromotionsDetail detail = promotionsDetails.get(position);
		if (convertView == null) {
			// Inflated with no parent, so the layout attributes on the row's XML root are not
			// applied.
			convertView = layoutInflater.inflate(R.layout.market_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.promotion_img = (ImageView) convertView.findViewById(R.id.mark_list_img);
			// The holder is kept on the row's tag so a recycled row can skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A size of 0 is unknown; the image then takes its own height.
		ViewGroup.LayoutParams params = viewHolder.promotion_img.getLayoutParams();
		if (detail.imageWidth > 0 && detail.imageHeight > 0) {
			int width = context.getResources().getDisplayMetrics().widthPixels;
			// Integer math with the multiplication first: a 1080 px screen and a 640x320 image
			// give 1080*320/640 = 540 px.
			params.height = width * detail.imageHeight / detail.imageWidth;
		} else {
			// Reset every time because a recycled row may still carry a height computed for an
			// earlier item.
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		viewHolder.promotion_img.setLayoutParams(params);
		imageLoader.displayImage(detail.PromotionUrl, viewHolder.promotion_img, options);
		return convertView;
	}

	static class ViewHolder {
		public ImageView promotion_img;
	}
}
