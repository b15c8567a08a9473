/*
 * Passes the row's CreditItem from ContactFilterActivity's list to CreditDetailActivity under
 * creditItemKey. It uses a plain startActivity, so unlike ItemClickListener no result returns. The
 * row object is cast to CreditItem, so the adapter's rows must hold that type.
 */
package com.bravirel.creditsearcher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.models.CreditItem;

/**
 * Opens the detail of the tapped customer.
 */
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final ContactFilterActivity activity;

	SearchResultItemClickListener(ContactFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, CreditDetailActivity.class);
		intent.putExtra(PrefKeys.creditItemKey, (CreditItem) parent.getItemAtPosition(position));
		activity.startActivity(intent);
	}
}
