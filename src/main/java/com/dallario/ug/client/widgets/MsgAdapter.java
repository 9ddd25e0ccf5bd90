/*
 * Binds each NMessage to a recycled row: time, name and text are set as plain text, and the logo
 * and the optional picture load through the shared ImageLoader. The holder on the row's tag keeps
 * all five views, so a reused row skips the lookups.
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

import com.dallario.ug.client.entities.NMessage;
import com.dallario.ug.client.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Message-centre rows: time, logo, name, image and text of each message. The list is kept, not
 * copied, so the screen refills it and calls notifyDataSetChanged.
 */
public class MsgAdapter extends BaseAdapter {

	private List<NMessage> msgList;
	private LayoutInflater layoutInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ViewHolder viewHolder;

	public MsgAdapter(Context context, List<NMessage> msgList) {
		this.msgList = msgList;
		this.layoutInflater = LayoutInflater.from(context);
		initDisplayImageOption();
	}

	private void initDisplayImageOption() {
		// Loading and empty-URL cases show the no-picture icon, and failures show the fail icon.
		// Results are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.favorites_nopicture_icon)
				.showImageForEmptyUri(R.drawable.favorites_nopicture_icon)
				.showImageOnFail(R.drawable.image_download_fail_icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NMessage msg = msgList.get(position);
		if (convertView == null) {
			// Inflated without a parent, so the layout attributes on the row's XML root are not
			// applied.
			convertView = layoutInflater.inflate(R.layout.msg_item, null);
			viewHolder = new ViewHolder();
			viewHolder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
			viewHolder.msg_log = (ImageView) convertView.findViewById(R.id.msg_log);
			viewHolder.msg_name = (TextView) convertView.findViewById(R.id.msg_name);
			viewHolder.msg_img = (ImageView) convertView.findViewById(R.id.msg_img);
			viewHolder.msg_inf = (TextView) convertView.findViewById(R.id.msg_inf);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.msg_time.setText(msg.getMsgTime());
		// The logo uses the same options, so a message without a logo URL shows the no-picture
		// icon.
		imageLoader.displayImage(msg.getMsgLogo(), viewHolder.msg_log, options);
		viewHolder.msg_name.setText(msg.getMsgName());
		// A message without a picture shows no image row.
		if (msg.getMsgImage().equals("")) {
			// Visibility is set in both branches because a recycled row may come from a message
			// that fell in the other case.
			viewHolder.msg_img.setVisibility(View.GONE);
		} else {
			viewHolder.msg_img.setVisibility(View.VISIBLE);
			// Only rows that show a picture start a load for it, so a hidden image view never
			// triggers a download.
			imageLoader.displayImage(msg.getMsgImage(), viewHolder.msg_img, options);
		}
		viewHolder.msg_inf.setText(msg.getMsgText());
		return convertView;
	}

	static class ViewHolder {
		public TextView msg_time;
		public ImageView msg_log;
		public TextView msg_name;
		public ImageView msg_img;
		public TextView msg_inf;
	}
}
