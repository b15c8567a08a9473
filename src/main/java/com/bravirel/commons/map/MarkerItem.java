/*
 * Map overlay item that also holds the helper that created it.
 */
package com.bravirel.commons.map;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MarkerItem extends OverlayItem {
	final BaiduMapHelper manager;
	public MarkerItem(BaiduMapHelper manager, GeoPoint pt, String title, String snippet) {
		super(pt, title, snippet);
		this.manager = manager;
	}


}
