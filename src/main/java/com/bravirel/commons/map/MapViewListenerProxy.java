/*
 * Listener registered once with the map view that forwards all four callbacks to a replaceable
 * delegate and drops them when none is set. Every method synchronizes on the proxy, so swapping
 * the delegate and dispatching never interleave.
 */
package com.bravirel.commons.map;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

class MapViewListenerProxy implements MKMapViewListener{
	private MapViewListenerProxy delegate=null;
	MapViewListenerProxy(){
	}
	synchronized final void setDelegate(MapViewListenerProxy delegate){
		this.delegate=delegate;
	}

	@Override
	public synchronized void onClickMapPoi(MapPoi poi) {
		if(delegate!=null){
			delegate.onClickMapPoi(poi);
		}
	}

	@Override
	public synchronized void onGetCurrentMap(Bitmap bitmap) {
		if(delegate!=null){
			delegate.onGetCurrentMap(bitmap);
		}
		
	}

	@Override
	public synchronized void onMapAnimationFinish() {
		if(delegate!=null){
			delegate.onMapAnimationFinish();
		}
	}

	@Override
	public synchronized void onMapMoveFinish() {
		if(delegate!=null){
			delegate.onMapMoveFinish();
		}
	}
	
}
