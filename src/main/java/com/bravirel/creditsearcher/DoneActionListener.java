/*
 * Handles the IME Done action by hiding the keyboard and consuming the event. Any other action
 * returns false, so the default handling still runs.
 */
package com.bravirel.creditsearcher;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bravirel.commons.utils.UiUtils;

/**
 * The IME Done action on the name field hides the keyboard.
 */
class DoneActionListener implements TextView.OnEditorActionListener {
	final RegisterActivity activity;

	DoneActionListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			UiUtils.hideSoftInput(tv);
			return true;
		}
		return false;
	}
}
