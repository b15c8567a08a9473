/*
 * Creates map pins for CreditItems on the AsyncTask pool and adds them on the handler's thread.
 * Each item's latitude, longitude and card name go to mapHelper.showPin. The collected results
 * reach onPostExecute, which passes them to mapHelper.addMarkers.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one marker per item of the list, in list order (MapViewListener maps a marker index back
 * to the item), and puts them on the map.
 */
class ApplyListMapTask extends AsyncTask<List, Void, List> {
	final BaiduMapActivity activity;

	ApplyListMapTask(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(List... lists) {
		List markers = new ArrayList();
		// Reads only lists[0], so execute needs at least one list. Every element is cast to
		// CreditItem, and any other type throws ClassCastException.
		for (Object object : lists[0]) {
			CreditItem item = (CreditItem) object;
			markers.add(activity.mapHelper.showPin(item.getLat(), item.getLon(), item.getCardName()));
		}
		return markers;
	}

	@Override
	protected void onPostExecute(List markers) {
		activity.mapHelper.addMarkers(markers);
	}
}
