/*
 * Binds recommendation entries to list rows, each showing a logo, a picture and a name. Rows are
 * inflated from recommend_item once and their three views cached in a ViewHolder tag, so recycled
 * rows only reload both images through the shared ImageLoader and reset the name text.
 */
package com.dallario.ug.client.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallario.ug.client.entities.RecommendListData;
import com.dallario.ug.client.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendListAdapter extends BaseAdapter {
	
	private List<RecommendListData> recList;
	private LayoutInflater layoutInflater;
	/**
	 * The singleton must already have been initialized, as by RecommendAddAdapter's constructor,
	 * because this class never calls init and displayImage needs a configuration.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context context;
	private ViewHolder viewHolder;

	public RecommendListAdapter(Context context, List<RecommendListData> recommendList) {
		recList = recommendList;
		this.layoutInflater = LayoutInflater.from(context);
		initDisplayImageOption();
		this.context = context;
	}

	private void initDisplayImageOption() {
		// One placeholder covers all three cases (loading, empty URI and failed download) for the
		// logo and the picture alike; RGB_565 uses half the memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.favorites_nopicture_icon)
				.showStubImage(R.drawable.favorites_nopicture_icon)
				.showImageOnFail(R.drawable.favorites_nopicture_icon)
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecommendListData item = recList.get(position);
		viewHolder = null;
		viewHolder = new ViewHolder();

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.recommend_item, null);
			viewHolder.rec_logo = (ImageView) convertView.findViewById(R.id.rec_log);
			viewHolder.rec_img = (ImageView) convertView.findViewById(R.id.rec_img);
			viewHolder.rec_name = (TextView) convertView.findViewById(R.id.rec_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both images are requested on every bind, so a recycled row's old images are replaced;
		// with memory and disc caching on, repeated URLs can be served from cache.
		String rec_log = item.getRec_log();
		imageLoader.displayImage(rec_log, viewHolder.rec_logo, options);
		String rec_img = item.getRec_img();
		imageLoader.displayImage(rec_img, viewHolder.rec_img, options);
		viewHolder.rec_name.setText(item.getRec_name());
		return convertView;
	}

	static class ViewHolder {
		public ImageView rec_logo;
		public TextView rec_name;
		public ImageView rec_img;
	}
}
