/*
 * Reads the phone field at click time, trimmed, and hands it to requestVerifyCode without checking
 * it here.
 */
package com.bravirel.creditsearcher;

import android.view.View;

import com.bravirel.commons.utils.UiUtils;

/**
 * Asks the server to send an SMS code to the entered phone.
 */
class SendCodeClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	SendCodeClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestVerifyCode(UiUtils.getTrimmedText(activity.phoneInput));
	}
}
