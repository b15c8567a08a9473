/*
 * Applies a finished location lookup only when it succeeded with a non-empty city and the activity
 * is not finishing. It selects the city's province, rebuilds the city list and then selects the
 * city itself.
 */
package com.bravirel.creditsearcher;

import android.text.TextUtils;

import com.bravirel.commons.models.Location;
import com.bravirel.commons.utils.UiUtils;
import com.bravirel.creditsearcher.functions.LocationFunctions.LOCATION_STATUS;

/**
 * Runs on the UI thread: preselects the located city and its province.
 */
class LocationUpdateRunnable implements Runnable {
	final RegisterActivity activity;
	private final LOCATION_STATUS status;
	private final Location location;

	LocationUpdateRunnable(RegisterActivity activity, LOCATION_STATUS status, Location location) {
		this.activity = activity;
		this.status = status;
		this.location = location;
	}

	@Override
	public void run() {
		if (status != LOCATION_STATUS.LOCATED || location == null || TextUtils.isEmpty(location.getCity())
				|| activity.isFinishing()) {
			return;
		}
		String city = location.getCity();
		// The order matters: province first, then loadCities, then the city, because the city
		// spinner holds the new province's cities only after loadCities.
		UiUtils.selectSpinnerItem(activity.provinceSpinner, activity.cityRepository.findProvince(city, null));
		activity.loadCities();
		UiUtils.selectSpinnerItem(activity.citySpinner, city);
	}
}
