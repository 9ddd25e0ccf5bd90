/*
 * Binds a list of business circles to single-text cells for an AdapterView. Each row inflates
 * rec_head once and caches its name TextView in a holder stored as the view's tag, so a recycled
 * view only has its text reset.
 */
package com.dallario.ug.client.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallario.ug.client.entities.RecommendBussData;
import com.dallario.ug.client.ui.R;

import java.util.List;

public class RecHeadAdapter extends BaseAdapter {

	private List<RecommendBussData> bcList;
	private LayoutInflater layoutInflater;
	private Context context;
	public viewHolder mViewHolder;
	/**
	 * Equal share of the screen width per circle, e.g. screen_w 720 over 4 circles gives 180;
	 * integer division drops any remainder.
	 */
	private int width;
	public RecHeadAdapter(Context context, List<RecommendBussData> bcList,int screen_w) {
		this.bcList = bcList;
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		// An empty list makes this divide by zero, so the list must hold at least one business circle.
		width = screen_w/bcList.size();
	}

	@Override
	public int getCount() {
		return bcList.size();
	}

	@Override
	public Object getItem(int position) {
		return bcList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the business circle's bcID, not its position.
		return Long.valueOf(bcList.get(position).getBcID());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecommendBussData busCircle = bcList.get(position);
		// Points at the holder of the last bound row; the fresh holder made here is replaced by
		// the tag whenever a recycled view comes in.
		mViewHolder = null;
		mViewHolder = new viewHolder();

		if (convertView == null) {
			convertView = layoutInflater
					.inflate(R.layout.rec_head, null);
			mViewHolder.bussTextview = (TextView) convertView.findViewById(R.id.rec_buss_name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (viewHolder) convertView.getTag();
		}
		mViewHolder.bussTextview.setText(busCircle.getBcName());
		return convertView;
	}

	static class viewHolder {
		public TextView bussTextview;
	}
}
