/*
 * Opens registration from the login screen and records a click event after starting it.
 */
package com.bravirel.creditsearcher;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.stat.Event;

class RegisterClickListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	RegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getBaseContext(), RegisterActivity.class);
		activity.startActivity(intent);
		new Event("register_btn_click").send(activity.getBaseContext());

	}

}
