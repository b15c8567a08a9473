package com.bravirel.creditsearcher;

import android.view.View;

/**
 * A click claims the item shown in the detail view.
 */
class CreditDetailClickListener implements View.OnClickListener {
	
	final CreditDetailActivity parent;
	
	CreditDetailClickListener(CreditDetailActivity parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		parent.claimCredit(parent.creditItem.getApplyId());
	}

}
