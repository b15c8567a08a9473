package com.bravirel.creditsearcher.adapters;

import android.view.View;

import com.bravirel.commons.models.CreditItem;

/**
 * Asks the owner to claim the apply id of the item this row was bound to.
 */
class CreditItemClickListener implements View.OnClickListener {
	final CreditListAdapter owner;
	private final CreditItem item;

	CreditItemClickListener(CreditListAdapter owner, CreditItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		owner.requestCustomer(item.getApplyId());
	}
}
