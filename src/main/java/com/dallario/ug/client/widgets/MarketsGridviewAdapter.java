/*
 * Binds each Goods to a recycled grid cell. The image loads through the shared ImageLoader, and
 * the name and both prices are set as text on every bind. The view holder sits on the cell's tag,
 * so a reused cell skips the view lookups.
 */
package com.dallario.ug.client.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallario.ug.client.entities.Goods;
import com.dallario.ug.client.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Goods cells: image, name, current price and the struck-through old price. The list is kept,
 * not copied, so screens may change it in place and call notifyDataSetChanged.
 */
public class MarketsGridviewAdapter extends BaseAdapter {

	private List<Goods> goodsList;
	private LayoutInflater layoutInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ViewHolder viewHolder;

	public MarketsGridviewAdapter(Context context, List<Goods> goodsList) {
		this.goodsList = goodsList;
		this.layoutInflater = LayoutInflater.from(context);
		initDisplayImageOption();
	}

	private void initDisplayImageOption() {
		// The stub and the empty-URL case both show the no-picture icon, and a failed load shows
		// the fail icon. Results are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.favorites_nopicture_icon)
				.showImageForEmptyUri(R.drawable.favorites_nopicture_icon)
				.showImageOnFail(R.drawable.image_download_fail_icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Goods goods = goodsList.get(position);
		if (convertView == null) {
			// Inflated without a parent, so the layout attributes on the cell's XML root are not
			// applied.
			convertView = layoutInflater.inflate(R.layout.market_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.goods_img = (ImageView) convertView.findViewById(R.id.mark_list_img);
			viewHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
			viewHolder.goods_newpic = (TextView) convertView.findViewById(R.id.goods_newpic);
			viewHolder.goods_oldpic = (TextView) convertView.findViewById(R.id.goods_oldpic);
			// Set only when a cell is first created; the flag stays on that TextView's paint, so a
			// recycled cell keeps the strike-through.
			viewHolder.goods_oldpic.getPaint().setFlags(
					viewHolder.goods_oldpic.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, so a recycled cell's old picture gives way to this item's load.
		imageLoader.displayImage(goods.imageUrl, viewHolder.goods_img, options);
		viewHolder.goods_name.setText(goods.goodName);
		// The price value is added as text, so a newPic of 99 shows as "￥99".
		viewHolder.goods_newpic.setText("￥" + goods.newPic);
		viewHolder.goods_oldpic.setText("￥" + goods.oldPic);
		return convertView;
	}

	static class ViewHolder {
		public ImageView goods_img;
		public TextView goods_name;
		public TextView goods_newpic;
		public TextView goods_oldpic;
	}
}
