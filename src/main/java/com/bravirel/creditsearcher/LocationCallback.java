/*
 * Receives location events and turns them into UI work in the credits list activity.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.models.Location;
import com.bravirel.commons.utils.Event;
import com.bravirel.commons.utils.EventListener;
import com.bravirel.creditsearcher.functions.LocationFunctions.LOCATION_STATUS;

class LocationCallback implements EventListener {
	
	final CreditsListActivity activity;

	LocationCallback(CreditsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldRemove(Object eventObject, Event broadcastEvent) {
		// Returns acceptLocation's answer, which is always true here, so every event reports the
		// listener as removable.
		return acceptLocation((Location) eventObject, (LOCATION_STATUS) broadcastEvent);
	}

	@Override
	public void dispatch(Object eventObject, Event broadcastEvent) {
		onLocationStatus((Location) eventObject, (LOCATION_STATUS) broadcastEvent);
	}

	/**
	 * The location itself is not passed on; only the status reaches LocationStatusRunnable.
	 */
	public void onLocationStatus(final Location location, final LOCATION_STATUS status) {
		// Posted with runOnUiThread so the toast and the list reload run on the UI thread.
		activity.runOnUiThread(new LocationStatusRunnable(this, status));
	}

	public boolean acceptLocation(Location location, LOCATION_STATUS status) {
		return true;
	}
	
}
