/*
 * Forwards each click to submit on its CompanyInfoFragment, which validates before sending.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;

class CompanySubmitClickListener implements View.OnClickListener {
	final CompanyInfoFragment fragment;
	CompanySubmitClickListener(CompanyInfoFragment fragment) {
		this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		fragment.submit();
	}
}
