/*
 * Calls showDialog(12) on its IdCardInfoFragment whenever the attached view is clicked.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;

class DateRowClickListener implements View.OnClickListener {
	final IdCardInfoFragment fragment;

	DateRowClickListener(IdCardInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showDialog(12);
	}
}
