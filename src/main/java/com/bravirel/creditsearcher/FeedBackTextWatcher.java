package com.bravirel.creditsearcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the feedback word counter and the submit button in step with the text as the user types.
 */
class FeedBackTextWatcher implements TextWatcher {
	final FeedBackActivity activity;

	FeedBackTextWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Ignored
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Ignored
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A null sequence counts as empty text.
		int len = s == null ? 0 : s.length();
		activity.wordCountView.setText("(" + len + "/100)");
		// From 90 characters on, the counter is marked selected: 95 characters shows "(95/100)"
		// selected, while 89 does not.
		if (len >= 90) {
			activity.wordCountView.setSelected(true);
		} else {
			activity.wordCountView.setSelected(false);
		}
		// Submit stays disabled for empty text, so both the button and the enter-key path need at
		// least one character.
		if (len < 1) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}
}
