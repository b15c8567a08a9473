/*
 * A Filter that returns empty results and, on publish, only refreshes its adapter:
 * notifyDataSetChanged when the adapter has rows, notifyDataSetInvalidated when it has none.
 */
package com.bravirel.creditsearcher.adapters;

import android.widget.Filter;

class ListFilter extends Filter {
	final FilterableListAdapter adapter;

	ListFilter(FilterableListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// no filtering is applied; the adapter keeps its current items
		return new FilterResults();
	}

	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {
		if (adapter.getCount() > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

}
