/*
 * Only afterTextChanged acts. It skips while the AutoCompleteTextView is filling in a picked
 * suggestion. Otherwise it passes the trimmed text, which may be empty, to
 * activity.requestSuggestions.
 */
package com.bravirel.creditsearcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Asks for company name suggestions as the user types (not when a suggestion is picked).
 */
class CompanySuggestionWatcher implements TextWatcher {
	final RegisterActivity activity;

	CompanySuggestionWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Without this check, picking a suggestion would start a new request for the name just
		// chosen.
		if (!activity.companyInput.isPerformingCompletion()) {
			activity.requestSuggestions(s.toString().trim());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
