/*
 * Calls showDialog(11) on its BusinessCardFragment whenever the view it is attached to is clicked.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;

class BusinessCardImageClickListener implements View.OnClickListener {
	final BusinessCardFragment fragment;
	
	BusinessCardImageClickListener(BusinessCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showDialog(11);
	}
}
