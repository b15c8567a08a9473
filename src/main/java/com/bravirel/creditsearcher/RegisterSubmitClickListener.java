/*
 * Forwards a click on the submit button to RegisterActivity.submitRegister, the same call the
 * Enter key makes.
 */
package com.bravirel.creditsearcher;

import android.view.View;

/**
 * Submits the registration.
 */
class RegisterSubmitClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterSubmitClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitRegister();
	}
}
