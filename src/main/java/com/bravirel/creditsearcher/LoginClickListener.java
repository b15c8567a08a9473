/*
 * Logs in with the username and password fields, trimmed by UiUtils, when the login button is
 * clicked.
 */
package com.bravirel.creditsearcher;

import android.view.View;

import com.bravirel.commons.utils.UiUtils;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.login(UiUtils.getTrimmedText(activity.usernameInput), UiUtils
				.getTrimmedText(activity.passwordInput));
	}
}
