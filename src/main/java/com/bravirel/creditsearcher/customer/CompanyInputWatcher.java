/*
 * After each edit it asks CompanyInfoFragment for suggestions on the trimmed text, then
 * re-evaluates the step. The step state therefore sees the text as just edited, including empty
 * text.
 */
package com.bravirel.creditsearcher.customer;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Loads company suggestions for the typed text and re-evaluates the step.
 */
class CompanyInputWatcher implements TextWatcher {
	final CompanyInfoFragment fragment;

	CompanyInputWatcher(CompanyInfoFragment fragment) {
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
		fragment.loadSuggestions(s.toString().trim());
		fragment.updateStepState();
	}
}
