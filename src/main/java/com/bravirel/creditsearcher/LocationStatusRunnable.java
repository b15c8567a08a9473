/*
 * On the UI thread, shows a location toast and then loads the list, or just ends the refresh when
 * no city is stored.
 */
package com.bravirel.creditsearcher;

import android.text.TextUtils;

import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.creditsearcher.functions.LocationFunctions.LOCATION_STATUS;

class LocationStatusRunnable implements Runnable {
	private final LOCATION_STATUS status;
	final LocationCallback parent;
	
	LocationStatusRunnable(LocationCallback parent, LOCATION_STATUS status) {
		this.parent = parent;
		this.status = status;
	}
	
	@Override
	public void run() {
		// Only LOCATED counts as success; every other status shows the failure toast.
		if (status == LOCATION_STATUS.LOCATED) {
			parent.activity.showLocationToast(true);
		} else {
			parent.activity.showLocationToast(false);
		}
		// LoadCreditsTask takes its city from these two preferences, so with both empty there is
		// nothing to query and only the spinner is stopped.
		if (TextUtils.isEmpty(AppPreferences.getCity(parent.activity.getBaseContext())) 
				&& TextUtils.isEmpty(AppPreferences.getMyCity(parent.activity.getBaseContext()))) {
			// no cached city in preferences.
			parent.activity.refreshView.onRefreshComplete();
		} else {
			parent.activity.loadList(true);
		}
	}
	
}
