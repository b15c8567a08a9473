/*
 * Receives taps on section title rows along with their data and section.
 */
package com.bravirel.creditsearcher.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface SectionTitleClickListener {
	void onTitleClick(ViewGroup parent, View view, Object object, int section);
}
