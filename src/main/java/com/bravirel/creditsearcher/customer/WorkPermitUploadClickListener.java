/*
 * Forwards each click to submitPhoto on its WorkPermitFragment, which checks for a photo first.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;

class WorkPermitUploadClickListener implements View.OnClickListener {
	final WorkPermitFragment fragment;
	
	WorkPermitUploadClickListener(WorkPermitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.submitPhoto();
	}
}
