/*
 * When a city is tapped, reloads the district list for the newly checked city with no district
 * preselected.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final AreaSelectionDialogFragment fragment;

    CityItemClickListener(AreaSelectionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.loadAreas(null);
    }
}
