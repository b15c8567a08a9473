/*
 * Both selection callbacks are empty, and the RegisterActivity passed in is not kept, so attaching
 * this listener changes no state.
 */
package com.bravirel.creditsearcher;

import android.view.View;
import android.widget.AdapterView;

/**
 * Nothing to do on a city selection: submitRegister reads the spinner.
 */
class CitySelectedListener implements AdapterView.OnItemSelectedListener {
	CitySelectedListener(RegisterActivity activity) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
