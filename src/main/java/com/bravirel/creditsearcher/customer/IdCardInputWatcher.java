/*
 * Only afterTextChanged acts: it calls IdCardInfoFragment.updateStepState once per edit without
 * passing the text. The other two callbacks are empty.
 */
package com.bravirel.creditsearcher.customer;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-evaluates the ID card step after each edit of the ID number.
 */
class IdCardInputWatcher implements TextWatcher {
	final IdCardInfoFragment fragment;

	IdCardInputWatcher(IdCardInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.updateStepState();
	}
}
