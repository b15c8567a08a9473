package com.bravirel.creditsearcher;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bravirel.commons.utils.UiUtils;

/**
 * Turns the keyboard Done action into a login button click and hides the soft keyboard.
 */
class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final LoginActivity activity;
	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
		boolean handled = false;
		// A null event comes from a soft keyboard action; for key events, only ACTION_DOWN is
		// accepted, so one key press triggers one login.
		if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				// performClick runs the button's own listener, so login goes through the same path
				// as a tap.
				activity.loginButton.performClick();
				UiUtils.hideSoftInput(activity.passwordInput);
				handled = true;
			}
		}
		return handled;
	}
}
