// Stand-in for the Baidu Map SDK v2 ItemizedOverlay: keeps its markers; a tap on a marker's point calls onTap(index).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public void updateItem(OverlayItem item) {
	}

	public void removeAll() {
		items.clear();
	}

	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	public OverlayItem getItem(int i) {
		return createItem(i);
	}

	public int size() {
		return items.size();
	}

	protected void boundCenter(OverlayItem item) {
	}

	protected void boundCenterBottom(OverlayItem item) {
	}

	protected boolean onTap(int i) {
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		for (int i = 0; i < size(); i++) {
			GeoPoint q = getItem(i).getPoint();
			if (q.getLatitudeE6() == p.getLatitudeE6() && q.getLongitudeE6() == p.getLongitudeE6()) return onTap(i);
		}
		return false;
	}
}
