/*
 * Calls showDialog(11) on its WorkPermitFragment whenever the view it is attached to is clicked.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;

class WorkPermitImageClickListener implements View.OnClickListener {
	final WorkPermitFragment fragment;
	
	WorkPermitImageClickListener(WorkPermitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showDialog(11);
	}
}
