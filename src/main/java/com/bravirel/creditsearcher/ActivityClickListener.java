package com.bravirel.creditsearcher;

import android.view.View;

/**
 * A click opens the activity's sort menu.
 */
class ActivityClickListener implements View.OnClickListener {
	final CreditsListActivity activity;

	ActivityClickListener(CreditsListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSortMenu();
	}
}
