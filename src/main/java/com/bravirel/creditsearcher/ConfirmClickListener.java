/*
 * On click, saves the adapter's choices, returns RESULT_OK to the caller, then closes the
 * follow-area activity.
 */
package com.bravirel.creditsearcher;

import android.app.Activity;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final FollowAreaActivity activity;
	
	ConfirmClickListener(FollowAreaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Save runs before finish so the choices are stored before the activity goes away.
		activity.adapter.save();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
