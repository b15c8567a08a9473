/*
 * Toggles the row's checkbox on a row tap; the checkbox's own listener then writes the new state
 * into its entry.
 */
package com.bravirel.creditsearcher.adapters;

import android.view.View;
import android.widget.CheckBox;

class RowCheckClickListener implements View.OnClickListener {
	final CheckboxMapAdapter adapter;
	private final CheckBox cbItem;

	RowCheckClickListener(CheckboxMapAdapter adapter, CheckBox cbItem) {
		this.adapter = adapter;
		this.cbItem = cbItem;
	}

	@Override
	public void onClick(View v) {
		cbItem.setChecked(!cbItem.isChecked());
	}

}
