package com.bravirel.creditsearcher;

import android.view.View;

/**
 * Submits the registration.
 */
class RegisterClickListener2 implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterClickListener2(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitRegister();
	}
}
