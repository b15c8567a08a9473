/*
 * Forwards each click to submitPhoto on its IdCardPhotoFragment, which checks for a photo first.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;

class IdCardUploadClickListener implements View.OnClickListener {
	final IdCardPhotoFragment fragment;
	
	IdCardUploadClickListener(IdCardPhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.submitPhoto();
	}
}
