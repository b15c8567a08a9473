/*
 * Shows a list of strings, one per row in filter_list_item, and hands out a ListFilter that keeps
 * the items unchanged and only refreshes the view.
 */
package com.bravirel.creditsearcher.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bravirel.creditsearcher.R;

import java.util.List;

public class FilterableListAdapter extends BaseListAdapter implements Filterable {
	private List allItems;
	private ListFilter filter;

	public FilterableListAdapter(Context context) {
		super(context);
	}

	public FilterableListAdapter(Fragment fragment) {
		super(fragment);
	}

	/**
	 * The given list is kept as allItems and copied into items. Null or empty leaves no rows and
	 * invalidates the view; any other list triggers a change notification.
	 */
	public void setItems(List list) {
		allItems = list;
		items.clear();

		if (list != null && list.size() > 0) {
			items.addAll(list);
		}

		if (items.isEmpty())
			notifyDataSetInvalidated();
		else
			notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		// Built on first request and reused afterwards.
		if (filter == null) {
			filter = new ListFilter(this);
		}

		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.filter_list_item, parent, false);
		}

		TextView tv = (TextView) view.findViewById(android.R.id.text1);
		// Items must be Strings.
		String s = (String) getItem(position);
		tv.setText(s);

		return view;
	}
}
