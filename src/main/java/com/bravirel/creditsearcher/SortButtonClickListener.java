/*
 * Every click on the sort button is forwarded to CreditsListActivity.showSortMenu; the clicked
 * view is not used.
 */
package com.bravirel.creditsearcher;

import android.view.View;

/**
 * A click opens the activity's sort menu.
 */
class SortButtonClickListener implements View.OnClickListener {
	final CreditsListActivity activity;

	SortButtonClickListener(CreditsListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSortMenu();
	}
}
