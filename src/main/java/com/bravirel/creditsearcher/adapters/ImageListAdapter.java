/*
 * Base for adapters that show a caller-supplied list and load row images with Picasso, while
 * subclasses provide getView. The list may be null, and then there are no rows.
 */
package com.bravirel.creditsearcher.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bravirel.commons.utils.PicassoProvider;
import com.bravirel.creditsearcher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageListAdapter extends BaseAdapter {
	protected List items;
	protected Context context;
	protected LayoutInflater inflater;
	private Picasso picasso;

	public ImageListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.picasso = PicassoProvider.getPicasso(context);
	}

	public ImageListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.picasso = PicassoProvider.getPicasso(context);
	}

	/**
	 * This constructor leaves context, inflater and picasso null, so loadImage cannot be used with
	 * it.
	 */
	public ImageListAdapter(List items) {
		this.items = items;
	}

	public List getItems() {
		return items;
	}

	protected final void loadImage(ImageView view, String url) {
		loadImage(view, url, 0);
	}

	/**
	 * The view shows loading_placeholder while the image loads. A failed load shows backup, or
	 * loading_placeholder when backup is 0.
	 */
	protected final void loadImage(ImageView view, String url, int backup) {
		picasso.load(url).placeholder(R.drawable.loading_placeholder)
				.error(backup != 0 ? backup : R.drawable.loading_placeholder).into(view);
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes to that list show after the next
	 * notify.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Copies the array into a new list; a null array throws NullPointerException.
	 */
	public void setItemsFromArray(Object[] array) {
		List l = new ArrayList(array.length);
		for (Object o : array) {
			l.add(o);
		}

		setItems(l);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is set, but an out-of-range position still throws.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
