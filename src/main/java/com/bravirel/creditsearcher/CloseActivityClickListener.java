/*
 * Finishes the held ContactFilterActivity on every click, ignoring the dialog and which button was
 * pressed.
 */
package com.bravirel.creditsearcher;

import android.content.DialogInterface;

/**
 * Closes the activity from the quit dialog.
 */
class CloseActivityClickListener implements DialogInterface.OnClickListener {
	final ContactFilterActivity activity;

	CloseActivityClickListener(ContactFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
