/*
 * Forwards each click to submitPhoto on its BusinessCardFragment, which does its own checks before
 * uploading.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;

class BusinessCardUploadClickListener implements View.OnClickListener {
	final BusinessCardFragment fragment;
	
	BusinessCardUploadClickListener(BusinessCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.submitPhoto();
	}
}
