/*
 * Reacts only to the Enter key's down event by hiding the keyboard and submitting; the up event
 * and all other keys return false, so they are handled normally.
 */
package com.bravirel.creditsearcher;

import android.view.KeyEvent;
import android.view.View;

import com.bravirel.commons.utils.UiUtils;

/**
 * Enter in the verify code field submits the registration.
 */
class EnterKeyListener implements View.OnKeyListener {
	final RegisterActivity activity;

	EnterKeyListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			UiUtils.hideSoftInput(v);
			activity.submitRegister();
			return true;
		}
		return false;
	}
}
