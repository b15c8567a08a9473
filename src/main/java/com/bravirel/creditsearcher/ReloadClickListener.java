/*
 * Calls RechargeRecordActivity.openRecharge on click, the same call RechargeKeyHandler makes once
 * a key is stored.
 */
package com.bravirel.creditsearcher;

import android.view.View;

/**
 * The recharge button opens the recharge page.
 */
class ReloadClickListener implements View.OnClickListener {
	final RechargeRecordActivity owner;

	ReloadClickListener(RechargeRecordActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openRecharge();
	}
}
