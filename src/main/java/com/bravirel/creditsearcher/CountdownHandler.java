/*
 * Uses only arg1 of each message. A positive count disables the button and shows, for example, 42
 * as "42秒后重新获取". Zero or less restores the get-code text.
 */
package com.bravirel.creditsearcher;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.bravirel.commons.utils.UiUtils;

/**
 * Shows the seconds left (arg1) on the verify button; at 0 the button is reset and enabled for a
 * valid phone.
 */
class CountdownHandler extends Handler {
	private final Button button;
	private final EditText phoneInput;

	CountdownHandler(Button button, EditText phoneInput) {
		this.button = button;
		this.phoneInput = phoneInput;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 > 0) {
			button.setEnabled(false);
			button.setText(msg.arg1 + "秒后重新获取");
		} else {
			button.setText(R.string.register_get_code);
			// The button is enabled only if the current phone text passes
			// RegisterActivity.isPhoneValid, so a number edited into an invalid one keeps the
			// button off.
			button.setEnabled(RegisterActivity.isPhoneValid(UiUtils.getTrimmedText(phoneInput)));
		}
	}
}
