/*
 * Opens the city picker for a result with REQUEST_CODE_AREA, so
 * FollowAreaActivity.onActivityResult receives the chosen city; the slide animation is set right
 * after starting it.
 */
package com.bravirel.creditsearcher;

import android.content.Intent;
import android.view.View;

class StartAreaPickerListener implements View.OnClickListener {
	final FollowAreaActivity activity;
	
	StartAreaPickerListener(FollowAreaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getBaseContext(), CitySelectActivity.class);
		activity.startActivityForResult(intent, FollowAreaActivity.REQUEST_CODE_AREA);
		activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);

	}
}
