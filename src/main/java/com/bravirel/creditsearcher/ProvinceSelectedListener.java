/*
 * Runs on every province selection. It reads the city selected before the change, lets loadCities
 * rebuild the city spinner, then tries to select that same city again.
 */
package com.bravirel.creditsearcher;

import android.view.View;
import android.widget.AdapterView;

import com.bravirel.commons.utils.UiUtils;

/**
 * Reloads the cities of the selected province, keeping the selected city when the new list has it.
 */
class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
	final RegisterActivity activity;

	ProvinceSelectedListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Read before loadCities, because rebuilding the list replaces the spinner's items.
		Object city = activity.citySpinner.getSelectedItem();
		activity.loadCities();
		UiUtils.selectSpinnerItem(activity.citySpinner, (String) city);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
