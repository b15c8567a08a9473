/*
 * Dialog button handler that finishes the main tab activity, whichever button was pressed.
 */
package com.bravirel.creditsearcher;

import android.content.DialogInterface;

class MainTabDialogListener implements DialogInterface.OnClickListener {
	final MainTabActivity2 activity;

	MainTabDialogListener(MainTabActivity2 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
