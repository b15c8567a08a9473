/*
 * Feeds LocationFunctions from the platform location service. startUpdates picks the best enabled
 * provider for coarse accuracy and asks for updates at most once a minute or every 100 m;
 * stopUpdates removes them. Each fix is turned into the app's Location on a new thread, because
 * the Geocoder lookup blocks. That thread then hands the result to onLocated.
 */
package com.bravirel.creditsearcher.functions;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.bravirel.commons.models.Location;
import com.bravirel.commons.utils.AppPreferences;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * LocationFunctions on the platform's LocationManager (the best enabled coarse provider); the
 * city name comes from the platform Geocoder, off the main thread.
 */
public class BaiduLocationFunctions extends LocationFunctions implements LocationListener {
	private static final long MIN_TIME_MS = 60 * 1000;
	private static final float MIN_DISTANCE_M = 100;
	private final LocationManager locationManager;

	public BaiduLocationFunctions(Context context) {
		super(context);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	protected boolean startUpdates() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		String provider = locationManager.getBestProvider(criteria, true);
		// With no enabled provider this returns false, so LocationFunctions reports FAILED at once
		// instead of waiting for the timeout.
		if (provider == null) {
			return false;
		}
		try {
			// Callbacks are bound to the main looper, so this works from any calling thread, even
			// one without a Looper.
			locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
			return true;
		} catch (SecurityException e) {
			// the location permission is not granted
			return false;
		}
	}

	@Override
	protected void stopUpdates() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(final android.location.Location fix) {
		// Every fix starts its own thread, so two fixes close together may reach onLocated in
		// either order.
		new Thread() {
			@Override
			public void run() {
				Location location = new Location();
				location.setLat(fix.getLatitude());
				location.setLon(fix.getLongitude());
				location.setCity(findCity(fix));
				onLocated(location);
			}
		}.start();
	}

	/**
	 * Keeps the stored city when the Geocoder names none.
	 */
	private String findCity(android.location.Location fix) {
		try {
			// Only one address is asked for, and its locality is taken as the city; Locale.CHINA
			// sets the language of the returned names.
			List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
				return addresses.get(0).getLocality();
			}
		} catch (IOException e) {
			// no geocoder service or network
		}
		// A lookup that fails with IOException, finds nothing, or has no locality keeps the last
		// saved city rather than clearing it.
		return AppPreferences.getCity(context);
	}

	/**
	 * Provider state changes are ignored. If a provider is disabled, fixes simply stop, and a
	 * waiting locate() ends through its timeout.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
