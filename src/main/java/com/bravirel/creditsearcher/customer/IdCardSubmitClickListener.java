/*
 * Forwards each click to submit on its IdCardInfoFragment, which validates first.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;

class IdCardSubmitClickListener implements View.OnClickListener {
	final IdCardInfoFragment fragment;
	
	IdCardSubmitClickListener(IdCardInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.submit();
	}
}
