/*
 * Re-checks the verify button after every phone edit. The button is enabled only while the trimmed
 * text passes isPhoneValid and countdownThread is null or finished, so typing during a countdown
 * cannot enable it early.
 */
package com.bravirel.creditsearcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the verify button for a valid phone number unless a countdown is running.
 */
class PhoneTextWatcher implements TextWatcher {
	final RegisterActivity activity;

	PhoneTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		Thread countdown = activity.countdownThread;
		activity.verifyButton.setEnabled(RegisterActivity.isPhoneValid(s.toString().trim())
				&& (countdown == null || !countdown.isAlive()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
