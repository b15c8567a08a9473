/*
 * Opens CreditDetailActivity with the tapped row's CreditItem passed whole under creditItemKey. It
 * starts the detail for a result with REQUEST_CODE_SELECT, so its outcome, such as result 3 after
 * an expired order's message closes, returns to CreditsListActivity.
 */
package com.bravirel.creditsearcher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.models.CreditItem;

/**
 * Opens the detail of the tapped row; the header and footer rows carry no item.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final CreditsListActivity activity;

	ItemClickListener(CreditsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CreditItem item = (CreditItem) parent.getItemAtPosition(position);
		if (item != null) {
			Intent intent = new Intent(activity, CreditDetailActivity.class);
			intent.putExtra(PrefKeys.creditItemKey, item);
			activity.startActivityForResult(intent, CreditsListActivity.REQUEST_CODE_SELECT);
		}
	}
}
