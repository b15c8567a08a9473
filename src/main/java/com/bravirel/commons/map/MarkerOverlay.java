/*
 * Marker layer whose tap on an item gives it the selected icon, returns the previous selection to
 * the default icon, records the item and index in the helper, and shows a popup with its title.
 * Taps on empty map return false, so the map still handles them.
 */
package com.bravirel.commons.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

class MarkerOverlay extends ItemizedOverlay {
	final BaiduMapHelper manager;

	public MarkerOverlay(BaiduMapHelper manager,Drawable marker, Context context, MapView mapView) {
		super(marker, mapView);
		this.manager = manager;
	}


	@Override
	protected boolean onTap(int i) {
		MarkerItem item = (MarkerItem) getItem(i);
		item.setMarker(manager.selectedMarker);
		if (manager.selectedItem != null) {
			manager.selectedItem.setMarker(manager.defaultMarker);
			manager.itemOverlay.updateItem(manager.selectedItem);
		}
		// Redrawn after both icon changes so old and new selections update together.
		manager.itemOverlay.updateItem(item);
		manager.refresh();

		manager.selectedItem = item;
		manager.selectedIndex=i;
		manager.popupOverlay.showPopup(manager.buildLabel(item.getTitle()), item.getPoint(), 0);

		return true;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		super.onTap(point, mapView);
		return false;
	}
}
