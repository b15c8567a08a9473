/*
 * Listener handed to BMapManager.init; it ignores both network and permission error codes.
 */
package com.bravirel.commons.map;

import com.baidu.mapapi.MKGeneralListener;

class GeneralListenerAdapter implements MKGeneralListener {
	final BaiduMapHelper manager;

	GeneralListenerAdapter(BaiduMapHelper manager) {
		this.manager = manager;
	}

	public void onGetNetworkState(int iError) {
	}

	public void onGetPermissionState(int iError) {
	}

}
