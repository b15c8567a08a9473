/*
 * Dialog button handler that finishes the credits list activity whatever button was pressed.
 */
package com.bravirel.creditsearcher;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	final CreditsListActivity activity;
	

	FinishDialogListener(CreditsListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
	
}
