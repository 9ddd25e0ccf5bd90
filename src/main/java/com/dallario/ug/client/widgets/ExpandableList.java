/*
 * Adapter over a list of RouteData. Each route is a group, and its children are the MKLineInf
 * steps from getRouteMKLine. Counts, items and views are all read live from that list, so a change
 * to it appears at the next notify. Rows are recycled through convertView, and every bind sets
 * each field again.
 */
package com.dallario.ug.client.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallario.ug.client.entities.MKLineInf;
import com.dallario.ug.client.entities.RouteData;
import com.dallario.ug.client.ui.R;

import java.util.List;

/**
 * Transit plans as groups (the plan's description, with its own open/closed arrow since the
 * list's indicator is removed) and their steps as children (a walking or a bus icon, and the
 * step's tip).
 */
public class ExpandableList extends BaseExpandableListAdapter {

	private List<RouteData> routeList;
	private LayoutInflater layoutInflater;
	private Context context;

	public ExpandableList(Context context, List<RouteData> routeList) {
		this.routeList = routeList;
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		// An empty route list gives an empty view with no groups.
		return routeList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads the route's step list on every call, so a route with no steps opens to nothing.
		return routeList.get(groupPosition).getRouteMKLine().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return routeList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return routeList.get(groupPosition).getRouteMKLine().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, so child ids repeat from group to group; this is allowed because
		// hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent but not attached to it, so the layout attributes on the
			// XML root still apply.
			convertView = layoutInflater.inflate(R.layout.myexpandableafather, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.searchExfathre_name);
		ImageView arrow = (ImageView) convertView.findViewById(R.id.searchExfathre_img);
		name.setText(routeList.get(groupPosition).getContent());
		// The arrow is set on every bind because a recycled row may still show the other state.
		arrow.setImageResource(isExpanded ? R.drawable.triangle_down : R.drawable.triangle_right);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.myexpandableachildr, parent, false);
		}
		// Reads the same step that getChild returns for these positions.
		MKLineInf line = routeList.get(groupPosition).getRouteMKLine().get(childPosition);
		// Any type other than 1, not only 0, gets the walking icon.
		ImageView icon = (ImageView) convertView.findViewById(R.id.searchres_image);
		TextView tip = (TextView) convertView.findViewById(R.id.searchres_inf);
		// Type 1 is a bus or metro line, type 0 a walk.
		icon.setImageResource(line.getType() == 1 ? R.drawable.common_topbar_route_bus_normal
				: R.drawable.common_topbar_route_foot_normal);
		tip.setText(line.getTip());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets step rows receive click events.
		return true;
	}
}
