/*
 * Opens the map in apply-detail mode for the detail screen's current item, using a zoom
 * transition, and sends a Geographic_Location event.
 */
package com.bravirel.creditsearcher;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.stat.Event;

class OpenMapListener implements View.OnClickListener {

    final CreditDetailActivity activity;

    OpenMapListener(CreditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getBaseContext(), BaiduMapActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing map activity in the task is reused and
        // receives this intent, and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(com.bravirel.commons.constants.PrefKeys.creditItemKey, activity.creditItem);
        intent.putExtra(com.bravirel.commons.constants.PrefKeys.mapModeKey, BaiduMapActivity.MODE.MODE_APPLY_DETAIL);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        new Event("Geographic_Location").send(activity.getBaseContext());
    }
}
