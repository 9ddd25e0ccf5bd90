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

	private List<RecommendBussData> merchantList;
	private LayoutInflater layoutInflater;
	private Context context;
	public viewHolder mViewHolder;
	private int width;
	public RecHeadAdapter(Context context, List<RecommendBussData> merchantList,int screen_w) {
		this.merchantList = merchantList;
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		// An empty list makes this divide by zero, so the list must hold at least one merchant.
		width = screen_w/merchantList.size();
	}

	@Override
	public int getCount() {
		return merchantList.size();
	}

	@Override
	public Object getItem(int position) {
		return merchantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the merchant's bcID, not its position.
		return Long.valueOf(merchantList.get(position).getBcID());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecommendBussData merchant = merchantList.get(position);
		mViewHolder = null;
		mViewHolder = new viewHolder();

		// Views are only looked up for newly inflated rows; a recycled row swaps this fresh holder
		// for the one kept in its tag.
		if (convertView == null) {
			convertView = layoutInflater
					.inflate(R.layout.rec_head, null);
			mViewHolder.bussTextview = (TextView) convertView.findViewById(R.id.rec_buss_name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (viewHolder) convertView.getTag();
		}
		mViewHolder.bussTextview.setText(merchant.getBcName());
		return convertView;
	}

	static class viewHolder {
		public TextView bussTextview;
	}
}
