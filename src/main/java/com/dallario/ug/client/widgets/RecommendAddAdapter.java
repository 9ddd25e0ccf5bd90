/*
 * Feeds image cards to a Gallery, each showing one picture that Universal Image Loader fetches
 * asynchronously from its imageUrl, with placeholders while loading and for empty or failed loads.
 * Views are inflated once, with their two ImageViews cached in a ViewHolder tag. Every bind also
 * passes the gallery's selected position to the hosting RecommendActivity through changePointView.
 */
package com.dallario.ug.client.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dallario.ug.client.entities.RecommendViewPager;
import com.dallario.ug.client.ui.R;
import com.dallario.ug.client.ui.RecommendActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class RecommendAddAdapter extends BaseAdapter {
	/**
	 * Static, so every instance and any outside reader share one list, and each new adapter
	 * replaces it for all of them.
	 */
	public static List<RecommendViewPager> recList;
	private LayoutInflater layoutInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private DisplayImageOptions options;
	private ViewHolder viewHolder;

	public RecommendAddAdapter(Context context,
			List<RecommendViewPager> recommendList) {
		recList = recommendList;
		this.layoutInflater = LayoutInflater.from(context);
		initDisplayImageOption();
		this.context = context;
		// ImageLoader is a process-wide singleton; this initializes it with the default
		// configuration, which RecommendListAdapter also uses, since that class never calls init.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	private void initDisplayImageOption() {
		// RGB_565 stores 2 bytes per pixel instead of 4, halving the memory of decoded and cached
		// bitmaps.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.favorites_nopicture_icon)
				.showImageForEmptyUri(R.drawable.image_download_fail_icon)
				.showImageOnFail(R.drawable.image_download_fail_icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return recList.size();
	}

	@Override
	public Object getItem(int position) {
		return recList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an item when recList changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecommendViewPager img = recList.get(position);
		viewHolder = null;
		viewHolder = new ViewHolder();

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item, null);
			// The parent must be a Gallery; these params are set only on inflation, and recycled
			// views keep them.
			Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			viewHolder.rec_img = (ImageView) convertView
					.findViewById(R.id.gallery_image);
			viewHolder.matte_img = (ImageView) convertView
					.findViewById(R.id.matte_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(img.imageUrl, viewHolder.rec_img, options);
		// FIT_XY stretches the image to the view, ignoring its aspect ratio. The context must be a
		// RecommendActivity, and its point view is set on every bind to the gallery's selected
		// item, not to the neighbour being bound.
		viewHolder.rec_img.setScaleType(ImageView.ScaleType.FIT_XY);
		((RecommendActivity) context).changePointView(((AdapterView<?>) parent)
				.getSelectedItemPosition());
		return convertView;
	}

	static class ViewHolder {
		public ImageView rec_img;
		public ImageView matte_img;
	}
}
