/*
 * Writes the checkbox state into the bound entry so getCheckedKeys sees it; the entry must support
 * setValue, or Map.Entry throws UnsupportedOperationException.
 */
package com.bravirel.creditsearcher.adapters;

import android.widget.CompoundButton;

import java.util.Map;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CheckboxMapAdapter adapter;
	private final Map.Entry item;

	CheckedChangeListener(CheckboxMapAdapter adapter, Map.Entry item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		item.setValue(isChecked);
	}
}
