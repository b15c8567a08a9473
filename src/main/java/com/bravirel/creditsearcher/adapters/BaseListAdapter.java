/*
 * Holds an adapter's rows in one owned ArrayList and answers BaseAdapter's count, item and id
 * queries from it, while subclasses supply getView. The add, remove and clear helpers change the
 * list without calling notifyDataSetChanged, so callers must notify the view after changing it.
 */
package com.bravirel.creditsearcher.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import com.bravirel.commons.utils.AppLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected final List<T> items = new ArrayList<T>();

	protected Context context;
	protected Fragment fragment;

	protected AppLogger logger = AppLogger.getLogger(getClass());

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The context comes from fragment.getActivity(), which is null until the fragment is attached,
	 * so build the adapter after attachment.
	 */
	public BaseListAdapter(Fragment fragment) {
		context = fragment.getActivity();
		this.fragment = fragment;
	}

	public T removeItemAt(int index) {
		return items.remove(index);
	}

	public boolean addAll(Collection<? extends T> col) {
		return items.addAll(col);
	}

	public void clear() {
		items.clear();
	}

	public boolean addItem(T object) {
		return items.add(object);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions and shift when rows are removed, which is why hasStableIds
		// returns false.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}
}
