/*
 * Forwards a click to the follow-area activity's back handling, the same as pressing back.
 */
package com.bravirel.creditsearcher;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final FollowAreaActivity activity;
	
	BackClickListener(FollowAreaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
