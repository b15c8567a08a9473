package com.bravirel.creditsearcher;

import android.view.KeyEvent;
import android.view.View;

import com.bravirel.commons.utils.UiUtils;

/**
 * The Enter key submits feedback and hides the keyboard.
 */
class FeedBackKeyListener implements View.OnKeyListener {
	final FeedBackActivity activity;

	FeedBackKeyListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// Submits once per press, on key up, and only while the button is enabled, which
			// FeedBackTextWatcher allows only for text of at least 1 character.
			if (event.getAction() == KeyEvent.ACTION_UP && activity.submitButton.isEnabled()) {
				activity.submitFeedback();
			}
			UiUtils.hideSoftInput(activity.feedbackInput);
			// Enter is consumed even when nothing was submitted.
			handled = true;
		}
		return handled;
	}
}
