/*
 * Receives taps on non-title rows along with their data, section and index within that section.
 */
package com.bravirel.creditsearcher.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface SectionItemClickListener {
	void onItemClick(ViewGroup parent, View view, Object object, int section,
			int item);
}
