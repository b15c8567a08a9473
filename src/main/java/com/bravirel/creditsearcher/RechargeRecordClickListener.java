/*
 * Turns a tapped recharge record into a new CreditItem that holds only its apply id, then opens
 * ApplyDetailsNewActivity with that item under creditItemKey. Rows with no record, and records
 * whose apply id is null or empty, do nothing.
 */
package com.bravirel.creditsearcher;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.models.RechargeRecord;

/**
 * A record for a claimed application opens that application's details.
 */
class RechargeRecordClickListener implements AdapterView.OnItemClickListener {
	final RechargeRecordActivity owner;

	RechargeRecordClickListener(RechargeRecordActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RechargeRecord record = (RechargeRecord) parent.getItemAtPosition(position);
		if (record != null && !TextUtils.isEmpty(record.getApply_id())) {
			// Every field but the apply id keeps the CreditItem default.
			CreditItem item = new CreditItem();
			item.setApplyId(record.getApply_id());
			Intent intent = new Intent(owner, ApplyDetailsNewActivity.class);
			intent.putExtra(PrefKeys.creditItemKey, item);
			owner.startActivity(intent);
		}
	}
}
