/*
 * Starts a claim for the apply id of the item bound when the row was drawn;
 * ClaimAdapter.startClaimTask decides whether it actually runs.
 */
package com.bravirel.creditsearcher.adapters;

import android.view.View;

import com.bravirel.commons.models.CreditItem;

class ClaimClickListener implements View.OnClickListener {
	final ClaimAdapter adapter;
	private final CreditItem item;

	ClaimClickListener(ClaimAdapter adapter, CreditItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.startClaimTask(item.getApplyId());
	}

}
