/*
 * Ignores the popup's own index and passes the helper's last tapped marker index to the click
 * listener, if one is set.
 */
package com.bravirel.commons.map;

import com.baidu.mapapi.map.PopupClickListener;

class PopupClickAdapter implements PopupClickListener {
	final BaiduMapHelper manager;
	PopupClickAdapter(BaiduMapHelper manager){
		this.manager=manager;
	}
	@Override
	public void onClickedPopup(int index) {
		if(manager.markerClickListener!=null){
			manager.markerClickListener.onMarkerClick(manager.selectedIndex);
		}
	}
}
