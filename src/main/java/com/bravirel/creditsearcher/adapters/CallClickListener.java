/*
 * Handles taps on the call button in not-contacted rows of ApplyListSectionAdapter. A claimed item
 * with a phone number is either posted on the default Otto bus when it has no first contact yet,
 * or dialled directly when it has one.
 */
package com.bravirel.creditsearcher.adapters;

import android.text.TextUtils;
import android.view.View;

import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.AppUtils;
import com.squareup.otto.Bus;

class CallClickListener implements View.OnClickListener {
	final ApplyListSectionAdapter owner;
	
	private final CreditItem item;
	
	CallClickListener(ApplyListSectionAdapter adapter, CreditItem item) {
		owner = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// A missing or finishing activity ignores the tap.
		if (owner.activity == null || owner.activity.isFinishing())
			return;
		
		// Only claimed value 2 with a non-empty phone number proceeds; anything else is just
		// logged.
		if (item.getClaimed() == 2 && !TextUtils.isEmpty(item.getTel())) {
			if (item.getFirst_contacted() <= 0L) {
				Bus bus = Bus.getDef();
				// The tag string must match the subscriber that starts the check; nothing is
				// dialled here.
				bus.post(item, "my customer check order");
			} else {
				AppUtils.callContact(owner.activity, item.getApplyId(), item.getTel());
			}
		} else {
			owner.logger.traceVerbose("data not valid! claimed:" + item.getClaimed() + " tel:" + item.getTel());
		}
	}
}
