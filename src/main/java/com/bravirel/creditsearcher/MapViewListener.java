/*
 * Opens the detail screen for a tapped map marker, but only in apply-list mode and only when the
 * index lies within applyList. The method returns false in every case.
 */
package com.bravirel.creditsearcher;

import android.content.Intent;

import com.bravirel.commons.map.MarkerClickListener;
import com.bravirel.commons.models.CreditItem;

class MapViewListener implements MarkerClickListener {

    final BaiduMapActivity activity;

    MapViewListener(BaiduMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(int index) {
        if (activity.mode == BaiduMapActivity.MODE.MODE_APPLY_LIST && activity.applyList.size() > index) {
            CreditItem item = (CreditItem) activity.applyList.get(index);
            Intent intent = new Intent(activity.getBaseContext(), CreditDetailActivity.class);
            intent.putExtra(com.bravirel.commons.constants.PrefKeys.creditItemKey, item);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return false;
    }
}
