/*
 * Separate item layer with its own item list; tapping an item shows its title as a short toast.
 * Items are anchored at bottom centre by default, or at their centre when bottomAligned is false.
 */
package com.bravirel.commons.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class ToastOverlay extends ItemizedOverlay {

	private Context context;
	private List items;
	private boolean bottomAligned;

	public ToastOverlay(Context context, MapView mapView, Drawable marker) {
		this(context, mapView, marker, true);
	}
	public ToastOverlay(Context context, MapView mapView, Drawable marker,boolean bottomAligned) {
		super(marker, mapView);
		this.context = context;
		this.bottomAligned=bottomAligned;
		items = new ArrayList();
	}

	/**
	 * Anchors each item before storing it, so its index in the list matches the one createItem and
	 * onTap use.
	 */
	@Override
	public void addItem(OverlayItem item) {
		
		if(bottomAligned){
			this.boundCenterBottom(item);
		}else{
			this.boundCenter(item);
		}
		items.add(item);
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	/**
	 * Empties only the local list that createItem and onTap index into.
	 */
	void clearItems() {
		items.clear();
	}

	void release() {

	}

	/**
	 * The index from the base overlay is used directly on the local list.
	 */
	protected boolean onTap(int i) {
		OverlayItem item = (OverlayItem) items.get(i);
		Toast.makeText(context, item.getTitle(), Toast.LENGTH_SHORT).show();
		return true;
	}

	public int size() {
		return items.size();
	}

}
