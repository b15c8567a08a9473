/*
 * Every click on the location button is forwarded to CreditsListActivity.showLocationMenu; the
 * clicked view is not used.
 */
package com.bravirel.creditsearcher;

import android.view.View;

/**
 * A click opens the activity's location menu.
 */
class LocationButtonClickListener implements View.OnClickListener {
	final CreditsListActivity activity;

	LocationButtonClickListener(CreditsListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLocationMenu();
	}
}
