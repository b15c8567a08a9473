/*
 * Applies a location result to a CreditListFragment: it reloads the city from stored preferences
 * and clears the area. With no stored city it only ends the header refresh. Otherwise it selects
 * that city and requests the credit list.
 */
package com.bravirel.creditsearcher.customer;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.creditsearcher.functions.LocationFunctions.LOCATION_STATUS;

class LocationResultRunnable implements Runnable {
	final CreditListFragment fragment;

	private final LOCATION_STATUS status;

	LocationResultRunnable(CreditListFragment fragment, LOCATION_STATUS status) {
		this.fragment = fragment;
		this.status = status;
	}

	@Override
	public void run() {
		// Does nothing when the fragment has no host activity.
		FragmentActivity activity = fragment.getHostActivity();
		if (activity != null) {
			boolean located;
			if (status == LOCATION_STATUS.LOCATED) {
				fragment.logger.info("located report from baidu");
				located = true;
			} else {
				fragment.logger.warn("failed report from baidu");
				located = false;
			}

			// status only changes the log line and the located flag. The city always comes from
			// preferences, so a failed result can still load a list.
			fragment.city = AppPreferences.getCity(activity);
			fragment.area = null;
			if (TextUtils.isEmpty(fragment.city)) {
				fragment.setCityAndArea(false);
				fragment.refreshView.finishHeaderRefresh();
			} else {
				fragment.setCityAndArea(located);
				fragment.selectorFunctions.selectCity(fragment.city);
				fragment.requestCreditList();
			}
		}
	}
}
