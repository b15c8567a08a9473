/*
 * When a province is tapped, rebuilds the city list with its first city checked and then the
 * district list, since no city or district is carried over; it is registered only when the city is
 * not locked.
 */
package com.bravirel.creditsearcher.customer;

import android.view.View;
import android.widget.AdapterView;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final AreaSelectionDialogFragment fragment;

    ProvinceItemClickListener(AreaSelectionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.logger.debug("onItemClick");
        fragment.loadCities(null, null);
    }
}
