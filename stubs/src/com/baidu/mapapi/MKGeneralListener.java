// Stand-in for the Baidu Map SDK v2 general listener (network and key check errors).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
